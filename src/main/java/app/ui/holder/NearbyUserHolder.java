/*
 * Renders one nearby user card from a DynamicEnjoy, including a three-column grid of album
 * thumbnails. A row tap goes to the item listener with id 0 unless SystemInfo.isFastClick()
 * returns true. bind sets the texts and badges by gender, online state and distance. It then
 * builds a new layout manager and StringListAdapter for the nested grid on every call, filled with
 * the album thumbnails or, when there are none, with the head thumbnail alone.
 */
package app.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.LMRecyclerView;

import app.dynamic.data.DynamicEnjoy;
import app.park.pager.StringListAdapter;
import app.util.SystemInfo;

/**
 * Extends RecyclerView.ViewHolder directly and also serves as the item listener handed to the
 * nested album adapter.
 */
public class NearbyUserHolder extends RecyclerView.ViewHolder implements View.OnClickListener , AdapterView.OnItemClickListener{
    public QMUIRadiusImageView avatar;
    public ImageView faceAuthIcon, goddessIcon, vipIcon;
    public TextView nameText, professionText, ageText, genderText, distanceLabel, distanceText, natureText, onlineText;

    public AdapterView.OnItemClickListener itemClickListener;

    public LMRecyclerView albumList;
    public StringListAdapter albumAdapter;
    public GridLayoutManager gridLayoutManager;


    public NearbyUserHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.nearby_avatar);
        ageText = itemView.findViewById(R.id.nearby_age_text);
        nameText = itemView.findViewById(R.id.nearby_name_text);
        faceAuthIcon = itemView.findViewById(R.id.nearby_face_auth_icon);
        goddessIcon = itemView.findViewById(R.id.nearby_goddess_icon);
        vipIcon = itemView.findViewById(R.id.nearby_vip_icon);
        genderText = itemView.findViewById(R.id.gender_text);
        professionText = itemView.findViewById(R.id.nearby_profession_text);
        distanceText = itemView.findViewById(R.id.distance);
        distanceLabel = itemView.findViewById(R.id.distance_text);
        natureText = itemView.findViewById(R.id.nature_text);
        onlineText = itemView.findViewById(R.id.online_text);

        itemView.setOnClickListener(this);
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition() can return RecyclerView.NO_POSITION (-1) while an adapter update is
        // pending, so the listener may receive -1.
        if (itemClickListener != null && !SystemInfo.isFastClick()) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    public void bind(Context context, DynamicEnjoy user) {
        Glide.with(context).load(user.getThumHeadImg()).placeholder(R.drawable.sculpture_male3).into(avatar);
        // Only 0 and 1 change the online label. Any other value keeps the visibility this recycled
        // view had before.
        if (user.getOnline() == 0) {
            onlineText.setVisibility(View.VISIBLE);
        } else if (user.getOnline() == 1) {
            onlineText.setVisibility(View.GONE);
        }
        // The values -1 and -2 are special and show 未知 and 隐藏. Other values are treated as metres.
        if (user.getDistance() == -1) {
            distanceLabel.setText("未知");
        } else if (user.getDistance() == -2) {
            distanceLabel.setText("隐藏");
        } else {
            if (user.getDistance() < 1000) {
                distanceLabel.setText(user.getDistance() + "m");
            } else {
                // Integer math truncates to one decimal place: 2345 gives 2 + "." + 345/100, which
                // is "2.3km", and 1050 gives "1.0km".
                distanceLabel.setText(user.getDistance() / 1000 + "." + user.getDistance() % 1000 / 100 + "km");
            }
        }

        // The age is shown in genderText next to the gender icon, so the separate age view is
        // always hidden.
        ageText.setVisibility(View.GONE);
        if (user.getGender() == 1) {
            genderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male_mini, 0,0, 0);
            genderText.setBackgroundResource(R.drawable.age_male_bg);
        } else {
            genderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female_mini, 0,0, 0);
            genderText.setBackgroundResource(R.drawable.age_female_bg);
        }
        genderText.setText(user.getAge() + "");
        if (TextUtils.isEmpty(user.getNature())) {
            if (user.getGender() == 1) {
                natureText.setText("稳重型");
            } else {
                natureText.setText("清纯型");
            }
        } else {
            natureText.setText(user.getNature());
        }
        if (TextUtils.isEmpty(user.getProfession())) {
            professionText.setText("保密");
        } else {
            professionText.setText(user.getProfession());
        }
        nameText.setText(user.getNickName());

        // Badges depend on gender. Gender 1 shows only the VIP icon, and only when vipStatus is 1.
        // Any other gender hides the VIP icon and shows the face and goddess icons only for the
        // value 2.
        if (user.getGender() == 1) {
            goddessIcon.setVisibility(View.GONE);
            faceAuthIcon.setVisibility(View.GONE);
            if (user.getVipStatus() == 1) {
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }
        } else {
            vipIcon.setVisibility(View.GONE);
            if (user.getFaceAuth() == 2) {
                faceAuthIcon.setVisibility(View.VISIBLE);
            } else {
                faceAuthIcon.setVisibility(View.GONE);
            }
            if (user.getGoddess() == 2) {
                goddessIcon.setVisibility(View.VISIBLE);
            } else {
                goddessIcon.setVisibility(View.GONE);
            }
        }
        // The grid and its adapter are recreated on every bind, so nothing from the previous
        // user's album carries over. The adapter receives this holder as its click listener.
        albumList = itemView.findViewById(R.id.album_list);
        gridLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        albumList.setLayoutManager(gridLayoutManager);
        albumAdapter = new StringListAdapter(context, this);
        albumAdapter.setHeaderVisible(false);
        albumAdapter.setFooterVisible(false);
        albumAdapter.setColor(R.color.main_note_grey3);
        albumList.setAdapter(albumAdapter);
        albumAdapter.clear();
        // With no album thumbnails, the head thumbnail becomes the only cell, so the grid never
        // shows zero cells. setCount is kept equal to the number of items added.
        if (user.getAlbumThumList() == null || user.getAlbumThumList().size() <= 0) {
            albumAdapter.addItem(user.getThumHeadImg());
            albumAdapter.setCount(1);
        } else {
            albumAdapter.addAll(user.getAlbumThumList());
            albumAdapter.setCount(user.getAlbumThumList().size());
        }
        albumAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
