/*
 * Shows a dialog with appraisal counts for a target and decides whether the user may go on to the
 * selection dialog. newInstance stores the target id and a gender code in the arguments.
 * onCreateView reads them, creates a loading dialog and builds an empty grid, and every onStart
 * shows the loading dialog and requests the appraisal info again. On code 200 the adapter receives
 * the type list and the unban flag. If unban is true, submit and any cell close this dialog and
 * open AppraiseSelectDialog with the same types; otherwise they show a hint chosen by whether
 * gender is 2. Any other response closes the dialog with an error toast.
 */
package app.appraise.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.feature.user.model.AppraiseInfo;
import app.feature.user.repository.ParkRepository;
import app.model.AppraiseType;
import app.net.ResponseWrapper;
import app.ui.widget.IconToast;
import app.util.DisplayUtils;
import app.util.SystemInfo;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.List;

public class AppraiseTypeDialog extends AppCompatDialogFragment
{
    /**
     * Both come from the arguments in onCreateView. gender only picks between title and hint
     * texts, using the value 2 against everything else.
     */
    public String targetId;
    public int gender;

    /**
     * Created in onCreateView and shown by loadAppraise. It is dismissed by the response callback,
     * the back key, or onDestroyView.
     */
    public QMUITipDialog loadingDialog;
    public RecyclerView recyclerView;
    public Button submitButton;
    public TextView hintView;
    /**
     * Holds the grid's TypeAdapter; loadAppraise fills it through setItems.
     */
    public TypeAdapter selectDialog;

    public AppraiseTypeDialog(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BaseDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        targetId = args.getString("id");
        // Bundle.getInt returns 0 when the key is absent, and 0 takes the non-2 branches
        // everywhere.
        gender = args.getInt("gender");

        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
        builder.setIconType(1);
        // Created once per view and reused by every loadAppraise call triggered from onStart.
        loadingDialog = builder.create();

        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_appraise_select, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed before the reference is dropped so the tip dialog does not stay on screen
        // after this view is gone.
        if (loadingDialog != null) loadingDialog.dismiss();
        loadingDialog = null;
        recyclerView = null;
        selectDialog = null;
        submitButton = null;
        hintView = null;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = (int) (DisplayUtils.getDisplayMetrics().widthPixels * 0.9);
        window.setAttributes(windowParams);

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogBackKeyListener());
        // Runs after onCreateView, so loadingDialog and the adapter already exist. Because it runs
        // on every onStart, returning to the dialog fetches the data again.
        loadAppraise();
    }

    public static AppraiseTypeDialog newInstance(String id, int gender){
        AppraiseTypeDialog dialog =  new AppraiseTypeDialog();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putInt("gender", gender);
        dialog.setArguments(args);
        return dialog;
    }

    public final void loadAppraise(){
        loadingDialog.show();

        // Observed with the view lifecycle owner, so the callback stops once the view is
        // destroyed.
        new ParkRepository().getAppraise(targetId).observe( getViewLifecycleOwner(), new Observer<ResponseWrapper<AppraiseInfo>>() {
            @Override  public void onChanged(ResponseWrapper<AppraiseInfo> response) {
                loadingDialog.dismiss();

                if(response.getCode() == 200){
                    // The same list goes to the adapter and is captured by the submit listener, so
                    // the selection dialog gets exactly the types from this response.
                    List<AppraiseType> appraises = response.getData().getAppraiseVos();
                    boolean unban = response.getData().isUnbanAppraise();
                    selectDialog.setItems(appraises, unban);

                    if(unban){
                        // The submit listener is set only here and replaced on each successful
                        // load; before the first successful response, submit has no listener from
                        // this class.
                        submitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This dialog is dismissed before the next one opens. showNow
                                // commits the transaction right away on the same parent fragment
                                // manager.
                                AppraiseTypeDialog.this.dismiss();
                                AppraiseSelectDialog dialog = AppraiseSelectDialog.newInstance(targetId, appraises);
                                dialog.showNow(getParentFragmentManager(), "fragment_dialog_appriase_action");
                            }
                        });
                    }else{
                        submitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Gender code 2 gets the appraise_need_auth hint; any other value
                                // gets appraise_need_vip.
                                if(gender == 2){
                                    IconToast.makeTextWithIcon(getContext(), R.string.appraise_need_auth,
                                            IconToast.IconType.ICONTYPE_INFO).show();
                                }else{
                                    IconToast.makeTextWithIcon(getContext(), R.string.appraise_need_vip,
                                            IconToast.IconType.ICONTYPE_INFO).show();
                                }
                            }
                        });
                    }
                }else{
                    // On any non-200 code the dialog closes first, then shows the server message
                    // if it has one, otherwise a fixed failure text.
                    AppraiseTypeDialog.this.dismiss();
                    if(response.getMessage() != null){
                        IconToast.makeIconText(getContext(), response.getMessage(),
                                IconToast.IconType.ICONTYPE_ERROR).show();
                    }else{
                        IconToast.makeIconText(getContext(), "获取评价信息失败",
                                IconToast.IconType.ICONTYPE_ERROR).show();
                    }
                }
            }
        });
    }

    public final void initViews(View rootView){
        TextView titleView = rootView.findViewById(R.id.appraise_select_title);
        // Same gender rule as the hints: 2 selects the female title, anything else the male title.
        if(gender == 2){
            titleView.setText(R.string.appraise_title_female);
        }else{
            titleView.setText(R.string.appraise_title_male);
        }

        recyclerView = rootView.findViewById(R.id.appraise_select_container);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        // The adapter starts empty and shows no cells until loadAppraise delivers a successful
        // response.
        selectDialog = new TypeAdapter(this, gender);
        recyclerView.setAdapter(selectDialog);
        recyclerView.setLayoutManager(layoutManager);

        // The button gets no click listener here; loadAppraise attaches one based on the unban
        // flag.
        submitButton = rootView.findViewById(R.id.appraise_select_submit);
        ImageButton backButton = rootView.findViewById(R.id.appraise_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        hintView = rootView.findViewById(R.id.appraise_select_hint);
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Keeps its own item list, the owning fragment (used for context, dismissal and the fragment
     * manager), the gender code, and the unban flag. The flag is false until setItems runs.
     */
    public class TypeAdapter extends RecyclerView.Adapter<TypeViewHolder>{
        public List<AppraiseType> items;
        public LayoutInflater inflater;
        public DialogFragment hostFragment;
        public int gender;

        public boolean unbanned;

        public TypeAdapter(DialogFragment owner, int g){
            hostFragment = owner;
            // The context is read while onCreateView runs, so the owning fragment is attached at
            // this point.
            inflater = LayoutInflater.from(owner.getContext());
            items = new ArrayList<>();
            gender = g;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Copies the given list into the adapter's own list, replacing any previous items, then
         * rebinds every cell with notifyDataSetChanged.
         */
        public void setItems(List<AppraiseType> items, boolean unbanned) {
            this.items.clear();
            this.items.addAll(items);
            this.unbanned = unbanned;

            notifyDataSetChanged();
        }

        @Override
        public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_appraise_type, parent, false);
            TypeViewHolder viewHolder = new TypeViewHolder(itemView);
            viewHolder.setClickListener(itemClickListener);
            return  viewHolder;
        }

        @Override
        public void onBindViewHolder(TypeViewHolder holder, int position) {
            if((items != null) && (items.size() > position)){
                holder.bind(items.get(position));
            }
        }

        // Opens the select dialog when appraising is allowed, otherwise shows a gender-specific hint
        public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops NO_POSITION (-1). Any other position leads to the same result, because the
                // tapped cell does not change what happens.
                if(position < 0){
                    return;
                }

                if(unbanned){
                    hostFragment.dismiss();
                    // targetId is read from the enclosing dialog. The whole item list is passed,
                    // not only the tapped type.
                    AppraiseSelectDialog dialog = AppraiseSelectDialog.newInstance(targetId, items);
                    dialog.showNow(hostFragment.getParentFragmentManager(), "fragment_dialog_appriase_action");
                }else{
                    if(gender == 2){
                        IconToast.makeTextWithIcon(hostFragment.getContext(), R.string.appraise_need_auth,
                                IconToast.IconType.ICONTYPE_INFO).show();
                    }else{
                        IconToast.makeTextWithIcon(hostFragment.getContext(), R.string.appraise_need_vip,
                                IconToast.IconType.ICONTYPE_INFO).show();
                    }
                }
            }
        };
    }

    /**
     * Forwards clicks on the item view to the adapter listener with the holder's current adapter
     * position, the same way CheckableViewHolder does.
     */
    public class TypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView countView;
        public TextView nameView;
        public AdapterView.OnItemClickListener clickListener;

        public TypeViewHolder(View itemView){
            super(itemView);
            countView = itemView.findViewById(R.id.count);
            nameView = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
        }

        public void setClickListener(AdapterView.OnItemClickListener listener){
            clickListener = listener;
        }

        @Override
        public void onClick(View v) {
            if(clickListener != null){
                clickListener.onItemClick(null, v, getAdapterPosition(), 0);
            }
        }

        public void bind(AppraiseType type){
            // The count is shown as text, and its background marks whether any exist; for example,
            // 3 shows "3" on the selected drawable and 0 shows "0" on the unselected one.
            countView.setText(String.valueOf(type.getTypeCount()));
            nameView.setText(SystemInfo.getTagName(type.getTypeId()));
            if(type.getTypeCount() > 0){
                countView.setBackgroundResource(R.drawable.tag_bg_selected);
            }else{
                countView.setBackgroundResource(R.drawable.tag_bg_unselected);
            }
        }
    }

    /**
     * On the back key, closes the loading dialog if it is showing, then dismisses this dialog and
     * consumes the key. Other keys return false and pass through.
     */
    public class DialogBackKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK ) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }

                AppraiseTypeDialog.this.dismiss();
                return true;
            }
            return false;
        }
    }
}
