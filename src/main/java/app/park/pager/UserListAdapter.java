/*
 * Paged RecyclerView adapter for a list of user cards. When the session user's gender is 1,
 * position 41 holds a VIP row instead of a card. getItemViewType picks the row kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder gives each holder a user,
 * a banner list or the VIP state. All holders share one click listener, which reads its id
 * argument as an action code and reaches the host through a weak fragment reference.
 */
package app.park.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.config.UserSession;
import app.feature.user.model.UserBaseBean;
import app.feature.user.model.UserListType;
import app.model.UserInfo;
import app.ui.dialog.VipPayDialog;
import app.ui.widget.IconToast;
import app.util.LogUtils;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import com.milavia.yehou.R;

import com.milavia.yehou.main.me.ui.MemberCenterActivity;
import com.milavia.yehou.main.park.model.UserListAttr;
import com.milavia.yehou.main.park.ui.DetailActivity;

import java.lang.ref.WeakReference;

public class UserListAdapter extends PagedListAdapter<UserBaseBean, RecyclerView.ViewHolder> {

    /**
     * Host fragment for clicks, which need its context, its activity and the activity's fragment
     * manager.
     */
    public WeakReference<Fragment> fragmentRef;

    /**
     * Its list type chooses between the city layout and the plain card layout, and bindUser
     * receives it for each card.
     */
    public UserListAttr attr;

    public UserListAdapter(final Context context, final WeakReference<Fragment> fr, final UserListAttr attr) {
        super(DIFF_CALLBACK);
        fragmentRef = fr;
        this.attr = attr;
    }

    /**
     * Both checks compare only getId() results with ==. An item whose id is unchanged therefore
     * counts as unchanged content and is not rebound, even if its other fields differ.
     */
    public static final DiffUtil.ItemCallback<UserBaseBean> DIFF_CALLBACK = new DiffUtil.ItemCallback<UserBaseBean>() {

        @Override
        public boolean areItemsTheSame(final UserBaseBean oldItem, final UserBaseBean newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(final UserBaseBean oldItem, final UserBaseBean newItem) {
            return oldItem.getId() == newItem.getId();
        }
    };

    /**
     * Returns 3 for the VIP row, 0 in a city-check list and 1 otherwise, reading the session user
     * on every call. For a gender-1 user, position 41 gives 3 in either list type, and position 40
     * gives 0 in a city-check list.
     */
    @Override
    public int getItemViewType(final int position) {
        UserInfo user = UserSession.getInstance().getUserInfo();
        if (attr.getType() == UserListType.USER_LIST_TYPE_CITY_CHECK) {
            if (user.getGender() == 1 && position == 41) {
                return 3;
            }
            return 0;
        } else {
            if (user.getGender() == 1 && position == 41) {
                return 3;
            }
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Each case casts the holder to the class onCreateViewHolder built for that type, so the
        // two methods must agree on type numbers.
        final int viewType = getItemViewType(position);
        UserBaseBean item = getItem(position);
        switch (viewType) {
            case 1:
                // From position 41 on, bindUser gets an index one lower, whether or not a VIP row
                // was inserted. Position 45 is bound with index 44, while getItem above used the
                // raw 45.
                if (position < 41) {
                    ((UserCardViewHolder) holder).bindUser(item, this.attr.getType(), position);
                } else {
                    ((UserCardViewHolder) holder).bindUser(item, this.attr.getType(), position - 1);
                }
                break;
            case 0:
                // In a city-check list the first row shows the banner list from its item, not a
                // user card.
                if (position == 0) {
                    ((UserCardViewHolder) holder).setBanners(item.getBannerList());
                } else if (position < 41) {
                    ((UserCardViewHolder) holder).bindUser(item, this.attr.getType(), position);
                } else {
                    ((UserCardViewHolder) holder).bindUser(item, this.attr.getType(), position - 1);
                }
                break;
            // The VIP holder gets the raw adapter position.
            case 3:
                ((VipViewHolder) holder).bindVipState(position);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view;
        // Every branch attaches the shared itemClickListener, so all row kinds use the same action
        // codes.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_card_city, parent,
                    false);
            final UserCardViewHolder itemViewHolder = new UserCardViewHolder(view, this.fragmentRef);
            itemViewHolder.setOnItemClickListener(itemClickListener);
            return itemViewHolder;
        } else if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_card_vip, parent,
                    false);
            VipViewHolder vipViewHolder = new VipViewHolder(view, fragmentRef);
            vipViewHolder.setOnItemClickListener(itemClickListener);
            return vipViewHolder;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_card, parent, false);
            final UserCardViewHolder itemViewHolder = new UserCardViewHolder(view, this.fragmentRef);
            itemViewHolder.setOnItemClickListener(itemClickListener);
            return itemViewHolder;
        }
    }

    /**
     * The id argument is the action code: 0 opens a user, 1 opens the member center and 2 shows
     * the VIP payment dialog. Any other id does nothing.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch ((int) id) {
                case 0:
                    try {
                        Fragment fg = fragmentRef.get();
                        // A negative position skips the action, as does a fragment that has
                        // already been collected.
                        if (fg != null && position >= 0) {
                            UserBaseBean user = getItem(position);
                            int genderSelf = UserSession.getInstance().getUserInfo().getGender();
                            // A user of the same gender is not opened. A tip appears instead,
                            // using one of two strings depending on whether the own gender is 2.
                            if (genderSelf == user.getGender()) {
                                if (genderSelf == 2) {
                                    IconToast.makeText(fg.getContext(), R.string.same_gender_female_tip).show();
                                } else {
                                    IconToast.makeText(fg.getContext(), R.string.same_gender_male_tip).show();
                                }
                            } else {
                                // Only a gender-1 user meets the VIP gate; any other own gender
                                // opens the detail page directly.
                                if (genderSelf == 1) {
                                    // items after position 40 open the detail page only for VIP members
                                    if (position > 40) {
                                        UserInfo mySelf = UserSession.getInstance().getUserInfo();
                                        // A missing VIP record is handled like a non-1 status:
                                        // both lead to the member center.
                                        if (mySelf.getUserVip() != null) {
                                            if (mySelf.getUserVip().vipStatus == 1) {
                                                DetailActivity.start(fragmentRef.get().getContext(),
                                                        user.getImuserId(), 0);
                                            } else {
                                                MemberCenterActivity
                                                        .start(fragmentRef.get().getActivity());
                                            }
                                        } else {
                                            MemberCenterActivity.start(fragmentRef.get().getActivity());
                                        }
                                    } else {
                                        DetailActivity.start(fragmentRef.get().getContext(),
                                                user.getImuserId(), 0);
                                    }
                                } else {
                                    DetailActivity.start(fragmentRef.get().getContext(), user.getImuserId(), 0);
                                }
                            }
                        }
                    } catch (Throwable re) {
                        LogUtils.logError("userlist item click occure exception:"+re.toString());
                    }
                    break;
                case 1:
                    // 跳转到会员中心
                    MemberCenterActivity.start(fragmentRef.get().getActivity());
                    break;
                case 2:
                    VipPayDialog dialog = VipPayDialog.newInstance();
                    // Back press and outside touches cannot dismiss the dialog.
                    dialog.setCancelable(false);
                    dialog.show(fragmentRef.get().getActivity().getSupportFragmentManager(), "MEMBER_VIP_TAH");
                    break;
            }
        }
    };
}
