/*
 * Shows a dialog where the user picks one or more appraisal types from a three-column grid, then
 * submits the picked type ids for the target id it was given. newInstance puts the target id and
 * the type ids into the fragment arguments. onCreateView reads them back and makes a boolean flag
 * array of the same length, and the adapter keeps a reference to that same array. Tapping a cell
 * flips its flag, redraws the cell and calls a listener that enables submit while any flag is set.
 * Submit collects the checked ids in grid order and sends them through ParkRepository, then
 * dismisses the dialog and shows a toast chosen by the response code.
 */
package app.appraise.dialog;

import android.content.Context;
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
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.feature.user.repository.ParkRepository;
import app.model.AppraiseType;
import app.net.ResponseWrapper;
import app.ui.widget.IconToast;
import app.util.DisplayUtils;
import app.util.SystemInfo;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.List;

public class AppraiseSelectDialog extends AppCompatDialogFragment
{
    /**
     * Target id read from the "id" argument; it is passed unchanged to addAppraise.
     */
    public String checked;
    /**
     * typeIds and checkedFlags are parallel arrays: checkedFlags[i] says whether typeIds[i] is
     * selected. Their lengths match because the flag array is sized from typeIds.
     */
    public int[] typeIds;
    public boolean[] checkedFlags;

    public RecyclerView recyclerView;
    public CheckableAdapter adapter;
    public TextView hintView;
    public Button submitButton;

    public AppraiseSelectDialog(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BaseDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Relies on arguments set by newInstance; a dialog built with the bare constructor has no
        // arguments, so args would be null here.
        checked = args.getString("id");
        typeIds = args.getIntArray("appraiseIds");
        // A new Java boolean array is all false, so every newly created view starts with nothing
        // selected, matching the disabled submit button.
        checkedFlags = new boolean[typeIds.length];

        // Inflated with a null parent, so the root layout params of the layout file are not
        // applied; onStart sets the window width instead.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_appraise_select, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view-bound references. onCreateView rebuilds typeIds and checkedFlags from the
        // arguments, so selections do not survive view recreation.
        typeIds = null;
        recyclerView = null;
        checkedFlags = null;
        adapter = null;
        submitButton = null;
        hintView = null;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Window width is 90% of the screen width, truncated by the cast; for example, 1080 px
        // gives 972 px.
        windowParams.width = (int) (DisplayUtils.getDisplayMetrics().widthPixels * 0.9);
        window.setAttributes(windowParams);

        // Outside taps are ignored. The back key goes to BackKeyListener, which dismisses the
        // dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new BackKeyListener());
    }

    /**
     * Keeps only each type's id, in list order; that order is both the grid order and the order of
     * submitted ids. An empty list gives an empty array and an empty grid.
     */
    public static AppraiseSelectDialog newInstance(String id, List<AppraiseType> types){
        AppraiseSelectDialog dialog =  new AppraiseSelectDialog();
        int[] ids = new int[types.size()];
        for(int i=0;i<types.size();i++){
            ids[i] = types.get(i).getTypeId();
        }

        Bundle args = new Bundle();
        args.putString("id", id);
        args.putIntArray("appraiseIds", ids);
        dialog.setArguments(args);
        return dialog;
    }

    public static interface OnItemCheckedListener{
        void onItemChecked(int position);
    }

    public final void initViews(View rootView){
        TextView titleView = rootView.findViewById(R.id.appraise_select_title);
        titleView.setText(R.string.appraise_select_title);

        recyclerView = rootView.findViewById(R.id.appraise_select_container);
        // Three columns per row; for example, 7 types lay out as rows of 3, 3 and 1.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        // The adapter gets the dialog's own arrays, so its toggles are exactly what the submit
        // handler later reads from checkedFlags.
        adapter = new CheckableAdapter(getContext(), typeIds, checkedFlags);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // Submit is enabled only while at least one type is checked
        adapter.setListener(new OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position) {
                // Rescans every flag after each toggle instead of keeping a count; the position
                // argument is not used.
                for(boolean isChecked : checkedFlags){
                    if(isChecked){
                        submitButton.setEnabled(true);
                        return;
                    }
                }
                submitButton.setEnabled(false);
            }
        });

        // Assigned after the listener above is registered. That works because the listener only
        // runs on a tap, which comes after initViews has returned.
        submitButton = rootView.findViewById(R.id.appraise_select_submit);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when SystemInfo.isFastClick reports true, so a burst of taps sends
                // at most one request through this path.
                if(SystemInfo.isFastClick() == true){
                    return;
                }

                // Example: typeIds {4, 7, 9} with flags {true, false, true} gives selects [4, 9].
                List<Integer> selects = new ArrayList<>();
                for(int i=0;i<checkedFlags.length;i++){
                    if(checkedFlags[i]){
                        selects.add(typeIds[i]);
                    }
                }

                submitAppraise(selects);
            }
        });
        submitButton.setText(R.string.appraise_submit);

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
                if(SystemInfo.isFastClick() == true){
                    return;
                }
            }
        });
    }

    /**
     * Observes the repository result with the view lifecycle owner, so the callback is dropped
     * once the view is destroyed. On any response it closes the dialog first and then shows one
     * toast: success for code 200, otherwise the server message if one is present, otherwise a
     * fixed failure text.
     */
    public final void submitAppraise(List<Integer> result){
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
        builder.setIconType(1);
        final QMUITipDialog loadingDialog = builder.create();

        new ParkRepository().addAppraise(checked, result)
                .observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<Void>>() {
                    @Override  public void onChanged(ResponseWrapper<Void> response) {
                        loadingDialog.dismiss();
                        dismiss();

                        if(response.getCode() == 200){
                                IconToast.makeIconText(getContext(), "评价成功!",
                                        IconToast.IconType.ICONTYPE_SUCCEED).show();
                        }else if(response.getMessage() != null){
                            IconToast.makeIconText(getContext(), response.getMessage(),
                                        IconToast.IconType.ICONTYPE_ERROR).show();
                        }else{
                            IconToast.makeIconText(getContext(), "评价失败!",
                                    IconToast.IconType.ICONTYPE_ERROR).show();
                        }
                    }
        });
    }


    /**
     * Holds references to the dialog's arrays, not copies, so toggling here changes checkedFlags
     * directly. The item count is the length of the id array.
     */
    public class CheckableAdapter extends RecyclerView.Adapter<CheckableViewHolder>{
        public int[] typeIds;
        public boolean[] checked;
        public LayoutInflater inflater;
        public OnItemCheckedListener listener;
        public CheckableAdapter(Context context, int[] ids, boolean[] selects){
            inflater = LayoutInflater.from(context);
            typeIds = ids;
            checked = selects;
        }

        @Override
        public int getItemCount() {
            return typeIds.length;
        }

        public void setListener(OnItemCheckedListener listener) {
            this.listener = listener;
        }

        @Override
        public CheckableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_appraise_select, parent, false);
            CheckableViewHolder viewHolder = new CheckableViewHolder(itemView);
            // Every holder shares the adapter's single itemClickListener, so all toggling goes
            // through one place.
            viewHolder.setClickListener(itemClickListener);
            return  viewHolder;
        }

        @Override
        public void onBindViewHolder(CheckableViewHolder holder, int position) {
            // Skips binding when the position is past the end of the id array; the flag array has
            // the same length, so indexing it is safe whenever this passes.
            if((typeIds != null) && (typeIds.length > position)){
                holder.bind(typeIds[position], checked[position]);
            }
        }

        public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggle the clicked type and notify the listener
                if((typeIds.length > position) && (position >= 0)){
                    // The bounds check rejects the -1 that getAdapterPosition returns for an
                    // unbound holder. notifyItemChanged rebinds the cell so its background matches
                    // the new flag.
                    checked[position] = !checked[position];
                    notifyItemChanged(position);
                    if(listener != null){
                        listener.onItemChecked(position);
                    }
                }
            }
        };
    }

    /**
     * Forwards clicks on the whole item view to the adapter listener as onItemClick, with a null
     * parent and the holder's current adapter position.
     */
    public class CheckableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView textView;
        public AdapterView.OnItemClickListener clickListener;

        public CheckableViewHolder(View itemView){
            super(itemView);
            textView = itemView.findViewById(R.id.appraise_item);
            itemView.setOnClickListener(this);
        }

        public void setClickListener(AdapterView.OnItemClickListener listener){
            clickListener = listener;
        }

        @Override
        public void onClick(View v) {
            if(clickListener != null){
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during layout changes;
                // the adapter listener ignores that value.
                clickListener.onItemClick(null, v, getAdapterPosition(), 0);
            }
        }

        /**
         * The label text comes from SystemInfo.getTagName for the id, and the background is the
         * selected or unselected drawable according to the flag.
         */
        public void bind(int typeId, boolean isCheck){
            textView.setText(SystemInfo.getTagName(typeId));
            if(isCheck){
                textView.setBackgroundResource(R.drawable.tag_bg_selected);
            }else{
                textView.setBackgroundResource(R.drawable.tag_bg_unselected);
            }
        }
    }

    /**
     * Returns true on the back key, so the dialog's default cancel handling does not run, and
     * dismisses the fragment instead. Other keys return false and pass through.
     */
    public class BackKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK ) {
                AppraiseSelectDialog.this.dismiss();
                return true;
            }
            return false;
        }
    }
}
