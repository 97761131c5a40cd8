/*
 * Turns Retrofit calls into LiveData. get reads a service method's declared LiveData<X> return
 * type and picks one adapter by the raw type of X. Each adapter wraps the Call in a LiveData that
 * enqueues it once, when the first observer becomes active, and posts the answer with postValue.
 * Failures are posted as values too: null for Response and String, and an error object with code
 * -1 for ResponseList, ResponseString and ResponseWrapper. Most of these LiveData cancel the call
 * when the last observer is removed; the String one does not. The data of ResponseList,
 * ResponseString and String answers goes through CryptoUtil.decrypt before posting, while
 * ResponseWrapper data is posted as received.
 */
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

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Registered through addCallAdapterFactory; Retrofit calls get for each service method to choose
 * its adapter.
 */
public final class LiveDataCallAdapterFactory extends CallAdapter.Factory {
    public static LiveDataCallAdapterFactory create() {
        return new LiveDataCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(
            Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit that this factory does not handle the type, so other
        // return types fall through to the other adapters.
        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        // A raw LiveData names no element type to choose an adapter by, so the method can't be
        // adapted.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException(
                    "LiveData return type must be parameterized "
                            + "as LiveData<Foo> or LiveData<? extends Foo>");
        }
        // For LiveData<? extends Foo> this yields Foo, the upper bound.
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Class<?> rawObservableType = getRawType(observableType);
        // Example: LiveData<Response<User>> gives observableType Response<User>, so the converters
        // produce a User and the adapter posts the whole Response around it.
        if (rawObservableType == Response.class) {
            return new ResultCallAdapter<>(getParameterUpperBound(0, (ParameterizedType) observableType)); // the body is the T of Response<T>
        }else if(rawObservableType== ResponseList.class){
            // ResponseList must carry a type argument; the whole ResponseList<Foo> type, not Foo,
            // is handed to the converters as the body type.
            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalStateException("Response must be parameterized"
                        + " as ResponseList<Foo> or ResponseList<? extends Foo>");
            }
            Log.e("New","innerType:"+observableType.toString());
            return new ResponseListCallAdapter<>(observableType);
        }else if(rawObservableType== String.class){
            return new StringCallAdapter<>(observableType);
        }else if(rawObservableType== ResponseString.class){
            // As for ResponseList, the converters build the ResponseString or ResponseWrapper
            // object straight from the body.
            return new ResponseCallAdapter<>(observableType);
        }else if(rawObservableType== ResponseWrapper.class){
            return new ResponseWrapperCallAdapter<>(observableType);
        } else {
            // Any other element type fails when Retrofit first sets up that service method, not
            // when a response arrives.
            throw new IllegalStateException(
                    " Response type must be retrofit2.Response or ResponseList");
        }
    }
    /**
     * Gives LiveData<Response<R>>: the raw Retrofit Response for any HTTP answer, non-2xx
     * included, and null after a network failure, so observers must check for null and for
     * isSuccessful.
     */
    public static final class ResultCallAdapter<R> implements CallAdapter<R, LiveData<Response<R>>> {
        public final Type type;

        public ResultCallAdapter(Type type) {
            this.type = type;
        }

        @Override
        public Type responseType() {
            return type;
        }

        @Override
        public LiveData<Response<R>> adapt(Call<R> call) {
            return new ResultLiveData(this,call);
        }

        private class ResultLiveData extends LiveData {

            private final Call call;
            /**
             * Guards the single enqueue: a Retrofit Call can be executed only once, so a later
             * onActive, after an observer stops and starts again, must not enqueue it a second
             * time.
             */
            private AtomicBoolean started = new AtomicBoolean(false);

            public ResultLiveData(ResultCallAdapter adapter,final Call<R> call){
                this.call=call;
            }

            /**
             * postValue rather than setValue lets the callback post from whatever thread it runs
             * on; observers receive the value on the main thread.
             */
            private void postSuccess(ResultLiveData liveData,Response response){
                liveData.postValue(response);
            }
            private void postFailure(ResultLiveData liveData,Response response){
                liveData.postValue(response);
            }
            @Override
            protected void onActive() {
                super.onActive();
                if(started.compareAndSet(false,true)){
                    call.enqueue(new ResultCallback(this));
                }
            }

            @Override
            protected void onInactive() {
                // A stopped observer gets the answer when it starts again; the call is cancelled only
                // once no observer is left.
                if (!hasObservers()) {
                    call.cancel();
                }
            }
            private class ResultCallback implements Callback{
                private final ResultLiveData liveData;
                public ResultCallback(ResultLiveData liveData){
                    this.liveData=liveData;
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Every HTTP answer arrives here, error status or not, and is posted
                    // unchanged.
                    postSuccess(liveData,response);
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // No Response exists after a network failure, so null is posted and the
                    // Throwable is not passed on.
                    postFailure(liveData,null);
                }
                }
        }
    }

    /**
     * Not static, so each instance belongs to the factory that created it in get. It yields the
     * decrypted data field of a body parsed as a ResponseList.
     */
    public class StringCallAdapter<R> implements CallAdapter<R,LiveData<String>>{
        public final Type type;

        public StringCallAdapter(Type type){
            this.type=type;
        }
        @Override
        public Type responseType() {
            return type;
        }

        @Override
        public LiveData<String> adapt(Call<R> call) {
            return new StringLiveData(this,call);
        }
        private class StringLiveData extends LiveData<String>{
                private final Call call;
                private AtomicBoolean started=new AtomicBoolean(false);
                public StringLiveData(StringCallAdapter adapter,final Call<R> call){
                    this.call=call;
                }
                private void postResult(StringLiveData liveData,String result){
                    liveData.postValue(result);
                }

            @Override
            protected void onActive() {
                super.onActive();
                if(started.compareAndSet(false,true)){
                    call.enqueue(new StringCallback(this));
                }
            }

            /**
             * Unlike the other adapters, this one never cancels, so the call runs to its end even
             * when no observer is left.
             */
            @Override
            protected void onInactive() {
                super.onInactive();
            }
            private class StringCallback implements Callback{
                    private final StringLiveData liveData;

                public StringCallback(StringLiveData liveData) {
                    this.liveData = liveData;
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // A failed call, an answer that is no string or one that can't be read posts
                    // null, as ResultLiveData does for a failure.
                    if (!(response.body() instanceof String)) {
                        postResult(liveData,null);
                        return;
                    }
                    // Non-2xx answers never get here with a String, as Retrofit fills body() only
                    // for 2xx ones.
                    if (response.isSuccessful()) {
                        Log.e("New","onResponse:"+ JsonUtils.toJson(response.body()));
                        try{
                            //这里拿到数据后进行解析
                            ResponseList<String> result= JsonUtils.fromJson((String) response.body(),ResponseList.class);
                            // Only the data field of the parsed object is used; resultCode and
                            // resultStr are not read here.
                            String str=CryptoUtil.decrypt(result.data,"");
                            postResult(liveData,str);
                            Log.e("New",""+str);
                        }catch (Exception e){
                            Log.e("New",""+e.toString());
                            e.printStackTrace();
                            // A parse or decrypt error posts null, the same value a network
                            // failure gives.
                            postResult(liveData,null);
                        }
                    }


                }
                @Override
                public void onFailure(Call call, Throwable t) {
                    Log.e("New",""+t.toString());
                    postResult(liveData,null);
                }
            }
        }
        }

    /**
     * Gives LiveData<ResponseList<R>>; the body type is the full ResponseList<Foo> passed in by
     * get, and the body's string data is decrypted in place before posting.
     */
    public static final class ResponseListCallAdapter<R> implements CallAdapter<R, LiveData<ResponseList<R>>> {
        public final Type type;

        public ResponseListCallAdapter(Type type) {
            this.type = type;
        }

        @Override
        public Type responseType() {
            return type;
        }

        @Override
        public LiveData<ResponseList<R>> adapt(Call<R> call) {
            return new ResponseListLiveData<R>(this,call);
        }

        private static final class ResponseListLiveData<R> extends LiveData {
            private final Call call;
            private AtomicBoolean started=new AtomicBoolean(false);

            public ResponseListLiveData(ResponseListCallAdapter<R> adapter, final Call<R> call) {
                this.call=call;
            }

            /**
             * postSuccess, postError and postFailure all just post; they differ only in which path
             * calls them: a decrypted body, an answer without a ResponseList body, or a network
             * failure.
             */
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
                    call.enqueue(new ResponseListCallback<R>(this));
                }
            }

            @Override
            protected void onInactive() {
                // A stopped observer gets the answer when it starts again; the call is cancelled only
                // once no observer is left.
                if (!hasObservers()) {
                    call.cancel();
                }
            }


            private static final class ResponseListCallback<R> implements Callback {
                private final ResponseListLiveData liveData;

                ResponseListCallback(ResponseListLiveData liveData) {
                    this.liveData = liveData;
                }

                @Override
                public void onResponse(Call call, Response response) {
                    LogUtils.logDebug("onresponse code:" + response.code());
                    // Retrofit leaves body() null for a non-2xx answer, so such answers land here
                    // with the HTTP code and the error body text; a 2xx answer with no body, such
                    // as a 204, also lands here but gets no error text.
                    if (!(response.body() instanceof ResponseList)) {
                        ResponseList<R> error = new ResponseList<>();
                        // For a 404 the posted object has resultCode 404, data null and resultStr
                        // set to the error body text.
                        error.setResultCode(response.code());
                        error.setData(null);
                        try {
                            // errorBody() is null for 2xx answers, which leaves resultStr null;
                            // string() reads the whole error body and closes it.
                            if(response.errorBody()!=null) {
                                error.setResultStr(response.errorBody().string());
                            }
                        } catch (IOException ex) {
                            // If reading fails, the error is still posted, only without resultStr.
                            LogUtils.logDebug("ResponseCallAdapter exception:"+ex.toString());
                        }
                        postError(liveData, error);
                        return;
                    }
                    if (response.isSuccessful()) {
                        ResponseList result = (ResponseList<R>) response.body();
                        try{
                            if(result.data!=null) {
                                // The cast expects data to hold the string the server sent; a null
                                // data is posted unchanged.
                                result.data = CryptoUtil.decrypt((String) result.data, "");
                            }
                            Log.e("New",""+result.toString());
                        }catch (Exception e){
                            // If the cast or decrypt throws, the body is still posted, with data
                            // as it was before.
                            e.printStackTrace();
                        }
                        postSuccess(liveData, result);
                    } else {
                        LogUtils.logDebug("not successful,code:"+response.code());
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Log.e("New",""+call.toString());
                    LogUtils.logDebug("onFailuer:"+t.toString());
                    ResponseList<R> error = new ResponseList<>();
                    // -1 marks a network failure, which has no HTTP code;
                    // LoadStatus.netInterruptStatus carries the same code.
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
    public static final class ResponseCallAdapter<R> implements CallAdapter<R, LiveData<ResponseString<R>>> {
        public final Type type;

        public ResponseCallAdapter(Type type) {
            this.type = type;
        }

        @Override
        public Type responseType() {
            return type;
        }

        @Override
        public LiveData<ResponseString<R>> adapt(Call<R> call) {
            return new ResponseLiveData<R>(this,call);
        }

        /**
         * Same lifecycle as ResponseListLiveData: one enqueue on first activation, and a cancel
         * once the last observer is gone.
         */
        private static  final class ResponseLiveData<R> extends LiveData {
            private final Call call;
            private AtomicBoolean started=new AtomicBoolean(false);

            public ResponseLiveData(ResponseCallAdapter<R> adapter, final Call<R> call) {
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
                    call.enqueue(new ResponseCallback<R>(this));
                }
            }

            @Override
            protected void onInactive() {
                // A stopped observer gets the answer when it starts again; the call is cancelled only
                // once no observer is left.
                if (!hasObservers()) {
                    call.cancel();
                }
            }


            private static final class ResponseCallback<R> implements Callback {
                private final ResponseLiveData liveData;

                ResponseCallback(ResponseLiveData liveData) {
                    this.liveData = liveData;
                }

                @Override
                public void onResponse(Call call, Response response) {
                    LogUtils.logDebug("onresponse code:" + response.code());
                    // As for ResponseList, anything that is not a ResponseString body, every
                    // non-2xx answer included, becomes an error object with the HTTP code and the
                    // error body text.
                    if (!(response.body() instanceof ResponseString)) {
                        ResponseString<R> error = new ResponseString<>();
                        error.setResultCode(response.code());
                        error.setData(null);
                        try {
                            if(response.errorBody()!=null) {
                                error.setResultStr(response.errorBody().string());
                            }
                        } catch (IOException ex) {
                            LogUtils.logDebug("ResponseCallAdapter exception:"+ex.toString());
                        }
                        postError(liveData, error);
                        return;
                    }
                    if (response.isSuccessful()) {
                        ResponseString result = (ResponseString) response.body();
                        try{
                            if(result.data!=null) {
                                // data is declared String here, so it goes to decrypt without a
                                // cast; if decrypting throws, the body is posted with data
                                // unchanged.
                                result.data = CryptoUtil.decrypt(result.data, "");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        postSuccess(liveData, result);
                    } else {
                        LogUtils.logDebug("not successful,code:"+response.code());
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    LogUtils.logDebug("onFailuer:"+t.toString());
                    ResponseString<R> error = new ResponseString<>();
                    // -1 again marks a network failure that has no HTTP code.
                    error.setResultCode(-1);
                    error.setData(null);
                    error.setResultStr(null);
                    postFailure(liveData, error);
                }
            }
        }
    }


    /**
     * Adapter for a {@link ResponseWrapper} (the aqs calls): its data comes as the server sent it.
     * A non-2xx answer gives the HTTP code and the error body, a network failure gives code -1.
     */
    public static final class ResponseWrapperCallAdapter<R> implements CallAdapter<R, LiveData<ResponseWrapper<R>>> {
        public final Type type;

        public ResponseWrapperCallAdapter(Type type) {
            this.type = type;
        }

        @Override
        public Type responseType() {
            return type;
        }

        @Override
        public LiveData<ResponseWrapper<R>> adapt(final Call<R> call) {
            // postValue in the callbacks is this anonymous LiveData's own method, so results go to
            // the LiveData handed back to the caller.
            return new LiveData<ResponseWrapper<R>>() {
                private AtomicBoolean started = new AtomicBoolean(false);

                @Override
                protected void onActive() {
                    super.onActive();
                    if (started.compareAndSet(false, true)) {
                        call.enqueue(new Callback<R>() {
                            @Override
                            public void onResponse(Call<R> call, Response<R> response) {
                                // A 2xx answer with no body falls through and is posted as an
                                // error with its 2xx code, so a 204 gives code 204 and a null
                                // message.
                                if (response.isSuccessful() && response.body() instanceof ResponseWrapper) {
                                    postValue((ResponseWrapper<R>) response.body());
                                    return;
                                }
                                // message and data stay null unless an error body exists and can
                                // be read.
                                ResponseWrapper<R> error = new ResponseWrapper<>();
                                error.setCode(response.code());
                                try {
                                    if (response.errorBody() != null) {
                                        error.setMessage(response.errorBody().string());
                                    }
                                } catch (IOException ex) {
                                    LogUtils.logDebug("ResponseWrapperCallAdapter exception:" + ex.toString());
                                }
                                postValue(error);
                            }

                            @Override
                            public void onFailure(Call<R> call, Throwable t) {
                                LogUtils.logDebug("onFailuer:" + t.toString());
                                ResponseWrapper<R> error = new ResponseWrapper<>();
                                error.setCode(-1);
                                postValue(error);
                            }
                        });
                    }
                }

                @Override
                protected void onInactive() {
                    // A stopped observer gets the answer when it starts again; the call is cancelled only
                    // once no observer is left.
                    if (!hasObservers()) {
                        call.cancel();
                    }
                }
            };
        }
    }

}
