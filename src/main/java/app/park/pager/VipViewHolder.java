/*
 * Row holder for a VIP entry that reads the signed-in user's session, both to pick its button text
 * and, on tap, to tell its listener which action to take. Only the permission text is clickable.
 * The choice travels in the id argument of onItemClick: 1 when the user has gender 1 and an active
 * VIP status, and 2 when that user has no VIP record or an inactive one.
 */
package app.park.pager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;

import app.config.UserSession;
import app.model.UserInfo;
import app.util.SystemInfo;

import java.lang.ref.WeakReference;

public class VipViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView permissionText,payHintText;
    public AdapterView.OnItemClickListener itemClickListener;

    public VipViewHolder(View itemView, WeakReference<Fragment> fragmentRef) {
        super(itemView);
        this.permissionText = itemView.findViewById(R.id.text_vip_edit);
        payHintText = itemView.findViewById(R.id.text_vip_label2);
        this.permissionText.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Users whose gender is not 1 get no callback at all.
        if (id == R.id.text_vip_edit){
            UserInfo signInfo = UserSession.getInstance().getUserInfo();
            if (signInfo.getGender() == 1){
                if (signInfo.getUserVip() != null){
                    if (signInfo.getUserVip().vipStatus == 1){
                        // isFastClick drops repeated taps before the listener is told.
                        if (this.itemClickListener != null && itemClickListener != null && !SystemInfo.isFastClick()) {
                            this.itemClickListener.onItemClick(null, v, this.getAdapterPosition(), 1);
                        }
                    }else {
                        if (this.itemClickListener != null && !SystemInfo.isFastClick()) {
                            this.itemClickListener.onItemClick(null, v, this.getAdapterPosition(), 2);
                        }
                    }
                }else {
                    if (this.itemClickListener != null && !SystemInfo.isFastClick()) {
                        this.itemClickListener.onItemClick(null, v, this.getAdapterPosition(), 2);
                    }
                }

            }

        }

    }

    public void bindVipState(int vipStatus) {
        UserInfo signInfo = UserSession.getInstance().getUserInfo();
        // For gender 1, an active VIP hides the payment hint and shows the view-permissions label,
        // while a missing or inactive VIP shows the open prompt along with the hint. Other genders
        // leave both views as they were last bound.
        if (signInfo.getGender() == 1 ){
            if (signInfo.getUserVip() != null){
                if (signInfo.getUserVip().vipStatus == 1){
                    payHintText.setVisibility(View.GONE);
                    permissionText.setText("查看权限");
                }else {
                    permissionText.setText("点击开通");
                    payHintText.setVisibility(View.VISIBLE);
                }
            }else {
                permissionText.setText("点击开通");
                payHintText.setVisibility(View.VISIBLE);
            }

        }
    }
}
