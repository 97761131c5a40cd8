package app.net;

import android.util.Log;

import androidx.lifecycle.LiveData;

import app.util.JsonUtils;
import app.util.LogUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import m.d_2;
import m.e_2;
import m.f_2;
import m.t;
import m.u;

public final class LiveDataCallAdapterFactory extends e_2.a {
    public static LiveDataCallAdapterFactory create() {
        return new LiveDataCallAdapterFactory();
    }

    @Override
    public e_2<?, ?> a(
            Type returnType, Annotation[] annotations, u retrofit) {
        if (e_2.a.a(returnType) != LiveData.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException(
                    "LiveData return type must be parameterized "
                            + "as LiveData<Foo> or LiveData<? extends Foo>");
        }
        Type observableType = e_2.a.a(0, (ParameterizedType) returnType);
        Class<?> rawObservableType = e_2.a.a(observableType);
        if (rawObservableType == t.class) {
            return new ResultCallAdapter<>(observableType);
        }else if(rawObservableType== ResponseList.class){
            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalStateException("Response must be parameterized"
                        + " as ResponseList<Foo> or ResponseList<? extends Foo>");
            }
            Log.e("New","innerType:"+observableType.toString());
            return new ResponseListCallAdapter<>(observableType);
        }else if(rawObservableType== String.class){
            return new StringCallAdapter<>(observableType);
        }else if(rawObservableType== ResponseString.class){
            return new ResponseCallAdapter<>(observableType);
        } else {
            throw new IllegalStateException(
                    " Response type must be retrofit2.Response or ResponseList");
        }
    }
    public static final class ResultCallAdapter<R> implements e_2<R, LiveData<t<R>>> {
        public final Type type;

        public ResultCallAdapter(Type type) {
            this.type = type;
        }

        @Override
        public Type a() {
            return type;
        }

        @Override
        public LiveData<t<R>> a(d_2<R> call) {
            return new ResultLiveData(this,call);
        }

        private class ResultLiveData extends LiveData {

            private final d_2 call;
            private AtomicBoolean started = new AtomicBoolean(false);

            public ResultLiveData(ResultCallAdapter adapter,final d_2<R> call){
                this.call=call;
            }

            private void postSuccess(ResultLiveData liveData,t response){
                liveData.postValue(response);
            }
            private void postFailure(ResultLiveData liveData,t response){
                liveData.postValue(response);
            }
            @Override
            protected void onActive() {
                super.onActive();
                if(started.compareAndSet(false,true)){
                    call.a(new ResultCallback(this));
                }
            }

            @Override
            protected void onInactive() {
                call.cancel();
            }
            private class ResultCallback implements f_2{
                private final ResultLiveData liveData;
                public ResultCallback(ResultLiveData liveData){
                    this.liveData=liveData;
                }

                @Override
                public void a(d_2 call, t response) {
                    postSuccess(liveData,response);
                }

                @Override
                public void a(d_2 call, Throwable t) {
                    postFailure(liveData,null);
                }
                }
        }
    }

    public class StringCallAdapter<R> implements e_2<R,LiveData<String>>{
        public final Type type;

        public StringCallAdapter(Type type){
            this.type=type;
        }
        @Override
        public Type a() {
            return type;
        }

        @Override
        public LiveData<String> a(d_2<R> call) {
            return new StringLiveData(this,call);
        }
        private class StringLiveData extends LiveData<String>{
                private final d_2 call;
                private AtomicBoolean started=new AtomicBoolean(false);
                public StringLiveData(StringCallAdapter adapter,final d_2<R> call){
                    this.call=call;
                }
                private void postResult(StringLiveData liveData,String result){
                    liveData.postValue(result);
                }

            @Override
            protected void onActive() {
                super.onActive();
                if(started.compareAndSet(false,true)){
                    call.a(new StringCallback(this));
                }
            }

            @Override
            protected void onInactive() {
                super.onInactive();
            }
            private class StringCallback implements f_2{
                    private final StringLiveData liveData;

                public StringCallback(StringLiveData liveData) {
                    this.liveData = liveData;
                }

                @Override
                public void a( d_2 call, t response) {
                    if (!(response.a() instanceof String)) {
                        return;
                    }
                    if (response.d()) {
                        Log.e("New","onResponse:"+ JsonUtils.toJson(response.a()));
                        try{
                            //这里拿到数据后进行解析
                            String str=CryptoUtil.decrypt(JsonUtils.toJson(response.a()),"");
                            ResponseList<String> result= JsonUtils.fromJson(str,ResponseList.class);
                            postResult(liveData,str);
                            Log.e("New",""+str);
                        }catch (Exception e){
                            Log.e("New",""+e.toString());
                            e.printStackTrace();
                        }
                    }


                }
                @Override
                public void a( d_2 call, Throwable t) {
                    Log.e("New",""+t.toString());
                }
            }
        }
        }

    public static final class ResponseListCallAdapter<R> implements e_2<R, LiveData<ResponseList<R>>> {
        public final Type type;

        public ResponseListCallAdapter(Type type) {
            this.type = type;
        }

        @Override
        public Type a() {
            return type;
        }

        @Override
        public LiveData<ResponseList<R>> a(d_2<R> call) {
            return new ResponseListLiveData<R>(this,call);
        }

        private static final class ResponseListLiveData<R> extends LiveData {
            private final d_2 call;
            private AtomicBoolean started=new AtomicBoolean(false);

            public ResponseListLiveData(ResponseListCallAdapter<R> adapter, final d_2<R> call) {
                this.call=call;
            }

            private static void postSuccess(ResponseListLiveData liveData,ResponseList response) {
                liveData.postValue(response);
            }

            private static void postError(ResponseListLiveData liveData,ResponseList response) {
                liveData.postValue(response);
            }

            private static void postFailure(ResponseListLiveData liveData,ResponseList response) {
                liveData.postValue(response);
            }

            @Override
            protected void onActive() {
                super.onActive();
                if (started.compareAndSet(false, true)) {
                    call.a(new ResponseListCallback<R>(this));
                }
            }

            @Override
            protected void onInactive() {
                call.cancel();
            }


            private static final class ResponseListCallback<R> implements f_2 {
                private final ResponseListLiveData liveData;

                ResponseListCallback(ResponseListLiveData liveData) {
                    this.liveData = liveData;
                }

                @Override
                public void a(d_2 call, t response) {
                    LogUtils.logDebug("onresponse code:" + response.b());
                    if (!(response.a() instanceof ResponseList)) {
                        ResponseList<R> error = new ResponseList<>();
                        error.setResultCode(response.b());
                        error.setData(null);
                        try {
                            if(response.c()!=null) {
                                error.setResultStr(response.c().string());
                            }
                        } catch (IOException ex) {
                            LogUtils.logDebug("ResponseCallAdapter exception:"+ex.toString());
                        }
                        postError(liveData, error);
                        return;
                    }
                    if (response.d()) {
                        ResponseList result = (ResponseList<R>) response.a();
                        try{
                            if(result.data!=null) {
                                result.data = CryptoUtil.decrypt((String) result.data, "");
                            }
                            Log.e("New",""+result.toString());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        postSuccess(liveData, result);
                    } else {
                        LogUtils.logDebug("not successful,code:"+response.b());
                    }
                }

                @Override
                public void a(d_2 call, Throwable t) {
                    Log.e("New",""+call.toString());
                    LogUtils.logDebug("onFailuer:"+t.toString());
                    ResponseList<R> error = new ResponseList<>();
                    error.setResultCode(-1);
                    error.setData(null);
                    error.setResultStr(null);
                    postFailure(liveData, error);
                }
            }
        }
    }

    /**
     * Adapter for a {@link ResponseString}.
     */
    public static final class ResponseCallAdapter<R> implements e_2<R, LiveData<ResponseString<R>>> {
        public final Type type;

        public ResponseCallAdapter(Type type) {
            this.type = type;
        }

        @Override
        public Type a() {
            return type;
        }

        @Override
        public LiveData<ResponseString<R>> a(d_2<R> call) {
            return new ResponseLiveData<R>(this,call);
        }

        private static  final class ResponseLiveData<R> extends LiveData {
            private final d_2 call;
            private AtomicBoolean started=new AtomicBoolean(false);

            public ResponseLiveData(ResponseCallAdapter<R> adapter, final d_2<R> call) {
                this.call=call;
            }

            private static void postSuccess(ResponseLiveData liveData,ResponseString response) {
                liveData.postValue(response);
            }

            private static void postError(ResponseLiveData liveData,ResponseString response) {
                liveData.postValue(response);
            }

            private static void postFailure(ResponseLiveData liveData,ResponseString response) {
                liveData.postValue(response);
            }

            @Override
            protected void onActive() {
                super.onActive();
                if (started.compareAndSet(false, true)) {
                    call.a(new ResponseCallback<R>(this));
                }
            }

            @Override
            protected void onInactive() {
                call.cancel();
            }


            private static final class ResponseCallback<R> implements f_2 {
                private final ResponseLiveData liveData;

                ResponseCallback(ResponseLiveData liveData) {
                    this.liveData = liveData;
                }

                @Override
                public void a( d_2 call, t response) {
                    LogUtils.logDebug("onresponse code:" + response.b());
                    if (!(response.a() instanceof ResponseString)) {
                        ResponseString<R> error = new ResponseString<>();
                        error.setResultCode(response.b());
                        error.setData(null);
                        try {
                            if(response.c()!=null) {
                                error.setResultStr(response.c().string());
                            }
                        } catch (IOException ex) {
                            LogUtils.logDebug("ResponseCallAdapter exception:"+ex.toString());
                        }
                        postError(liveData, error);
                        return;
                    }
                    if (response.d()) {
                        ResponseString result = (ResponseString) response.a();
                        try{
                            if(result.data!=null) {
                                result.data = CryptoUtil.decrypt((String) result.data, "");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        postSuccess(liveData, result);
                    } else {
                        LogUtils.logDebug("not successful,code:"+response.b());
                    }
                }

                @Override
                public void a( d_2 call, Throwable t) {
                    LogUtils.logDebug("onFailuer:"+t.toString());
                    ResponseString<R> error = new ResponseString<>();
                    error.setResultCode(-1);
                    error.setData(null);
                    error.setResultStr(null);
                    postFailure(liveData, error);
                }
            }
        }
    }


}
