/*
 * Shows a three-level category browser. getCategoryData fetches the category tree on creation and
 * on each pull-to-refresh. Top-level groups and their second-level children go in an expandable
 * list on the left, and the third-level entries of the chosen child go in a grid on the right.
 * Selection lives in each CategoryEntity's isSelect flag: the row views read it for text colour
 * and the click handlers write it. After each successful load, isRefresh makes group 0 auto-expand
 * and its first bound child fill the grid. Tapping a grid cell opens search results with that
 * cell's name and id plus parentId.
 */
package com.evnetix.gywo.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.search.SearchHistoryActivity;
import com.evnetix.gywo.activity.search.SearchResultActivity;
import com.evnetix.gywo.base.BaseFragment;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.entity.category.CategoryEntity;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.util.JsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 分类二级联动的设置和完成
 */
public class CategoryFragment2 extends BaseFragment {

    @ViewInject(R.id.tv_home_search)
    TextView tv_home_search;

    @ViewInject(R.id.swipe)
    SwipeRefreshLayout swipe;

    /**
     * Top-level categories from the last successful response. It stays null until then. Each
     * entry's children are the left-list subentries, whose own children feed the grid. Both
     * adapters read this list directly instead of keeping a copy.
     */
    ArrayList<CategoryEntity> categoryMainList;


    @ViewInject(R.id.category_gridview)
    GridView gridView;

    @ViewInject(R.id.expandablelist)
    ExpandableListView expandablelist;

    @ViewInject(R.id.error_network_layout)
    LinearLayout errLayout;

    /**
     * Set after each successful load. It makes getGroupView force group 0 selected and expanded.
     * getChildView then clears it once it has loaded the grid for a child of group 0, so the
     * auto-selection happens once per load.
     */
    boolean isRefresh = false;//是否需要刷新

    MyexpandableListAdapter leftAdapter;

    /**
     * Id, as a String, of the second-level category whose entries are shown in the grid. It is set
     * by the auto-selection and by child clicks, and is sent with every grid click.
     */
    public String parentId;
    public String ids;

    /**
     * Rebuilt with the chosen child's list every time the grid content changes.
     */
    RightAdapter rightAdapter;

    private int leftPosition = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category2, container, false);
        // xUtils fills the @ViewInject fields from this view. This must run before initView, which
        // uses tv_home_search and swipe.
        x.view().inject(this, view);
        initView();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again after being hidden. It restores this screen's
        // status bar colour. setStatusBarColor exists only from API 21, hence the version check.
        if(!hidden){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mActivity.getWindow().setStatusBarColor(getResources().getColor(R.color.liu9));
            }
        }
    }

    public void initView(){
        tv_home_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, SearchHistoryActivity.class));
            }
        });
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCategoryData();
            }
        });
        // Starts the first fetch at once, so the list loads when the view is created and not only
        // on pull-to-refresh.
        getCategoryData();
    }

    /**
     * Grid adapter for the third-level entries of the selected second-level category. Each cell
     * shows the entry's name and icon.
     */
    private class RightAdapter extends LVBaseAdapter<CategoryEntity>{

        public RightAdapter(Context context, List<CategoryEntity> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when one is given. The child views are looked up again on
            // every bind.
            if(convertView == null){
                convertView = View.inflate(mActivity, R.layout.adapter_category_gridview, null);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.adapter_category_gridview_img);
            TextView title = (TextView) convertView.findViewById(R.id.adapter_category_gridview_text);
            title.setText(list.get(position).name);

            // A null or empty icon shows the bundled default image. Any other icon path goes
            // through HttpUrl.PingJieQiNiu before the image is loaded.
            if (TextUtils.isEmpty(list.get(position).icon)){
                image.setImageResource(R.drawable.commodity_item_default);
            }else {
                ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(list.get(position).icon), image);
            }

            // The listener is set again on each bind so it captures this cell's position. parentId
            // is read at click time, so it reflects the child chosen most recently.
            convertView.findViewById(R.id.ll_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, SearchResultActivity.class);
                    intent.putExtra("title", list.get(position).name);
                    intent.putExtra("parentId", parentId);
                    intent.putExtra("ids",   list.get(position).id+"");
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }


    /**
     * Posts to the category endpoint with getHashMap's parameters. It is shared by the first load
     * and by pull-to-refresh.
     */
    private void getCategoryData(){
        getNetData("/api/products/productCategoryShow", getHashMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String json) {
                // Stops the refresh spinner in both the success path and the error path.
                swipe.setRefreshing(false);
                CategoryEntity categoryEntity = JsonUtils.parseJson(json, CategoryEntity.class);
                // Replaces the whole list, so selection starts from the flags in the parsed data.
                categoryMainList = categoryEntity.data;
                if (categoryMainList.size() > 0){
                    errLayout.setVisibility(View.GONE);
                    isRefresh = true;
                    // Sets a new adapter instead of notifying the old one. This rebuilds every row
                    // so the views see isRefresh. An empty result shows the error layout instead.
                    leftAdapter = new MyexpandableListAdapter();

                    expandablelist.setAdapter(leftAdapter);
                }else {
                    errLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(String error) {
                if (swipe != null){
                    swipe.setRefreshing(false);
                }
                toast("\u5206\u7c7b\u8bf7\u6c42\u5931\u8d25\u8bf7\u91cd\u65b0\u5237\u65b0");
            }
        }, false);
    }

    //外层适配器
    class MyexpandableListAdapter extends BaseExpandableListAdapter{

        @Override
        public int getGroupCount() {
            // Reads categoryMainList directly. A reload that swaps the list therefore also needs a
            // new adapter or a notify.
            return categoryMainList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group whose children list is null counts as having zero children, so it expands to
            // nothing.
            if (categoryMainList.get(groupPosition).children != null) {

                return categoryMainList.get(groupPosition).children.size();
            }else {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return categoryMainList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return categoryMainList.get(groupPosition).children.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids and child ids are simply their positions.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null){
                convertView = View.inflate(mActivity, R.layout.item_category_left, null);
            }

            final TextView dctv = (TextView) convertView.findViewById(R.id.dctv);

            dctv.setCompoundDrawablePadding(5);
            final CategoryEntity categoryEntity = categoryMainList.get(groupPosition);
            // Text colour follows isSelect: 0xFFFF7328 when selected and 0xFF333333 otherwise,
            // both ARGB ints.
            if (categoryEntity.isSelect){
                dctv.setTextColor(0xFFFF7328);
            }else {
                dctv.setTextColor(0xFF333333);
            }
            // The row keeps the icon URL it is currently bound to as its tag, or null when there
            // is no icon. The async load checks this tag before setting its image.
            final String iconUrl = TextUtils.isEmpty(categoryEntity.icon) ? null : HttpUrl.PingJieQiNiu(categoryEntity.icon);
            dctv.setTag(iconUrl);
            Drawable[] current = dctv.getCompoundDrawables();
            // Clears only the left drawable before loading, so a recycled row does not keep the
            // previous group's icon. The top, right and bottom drawables are kept.
            dctv.setCompoundDrawables(null, current[1], current[2], current[3]);
            if (iconUrl != null){
                ImageLoader.getInstance().loadImage(iconUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Drops a stale bitmap. Example: a row bound to group A starts loading A's
                        // icon and is then rebound to group B, so its tag becomes B's URL. When
                        // A's load finishes, A's URL no longer equals the tag, and the method
                        // returns without setting the image.
                        if (!iconUrl.equals(dctv.getTag())) {
                            return;
                        }
                        Drawable drawable = new BitmapDrawable(getResources(),bitmap);
                        drawable.setBounds(0, 0, 48, 48);
                        dctv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }

            // After a reload, group 0 is marked selected, coloured and expanded. Expanding it
            // binds its child views, which is where isRefresh is cleared.
            if (isRefresh && groupPosition == 0){
                categoryEntity.isSelect = true;
                dctv.setTextColor(0xFFFF7328);
                expandablelist.expandGroup(groupPosition);
            }

            dctv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the group's flag. A group without children still toggles and expands
                    // after the toast.
                    categoryMainList.get(groupPosition).isSelect = !categoryMainList.get(groupPosition).isSelect;
                    if (categoryMainList.get(groupPosition).children == null) {
                        toast("\u6ca1\u6709\u53ef\u7528\u7684\u5206\u7c7b");
                    }

                    // categoryEntity is the same object as categoryMainList.get(groupPosition), so
                    // this reads the flag just toggled: true expands the group and false collapses
                    // it.
                    if (categoryEntity.isSelect) {
                        expandablelist.expandGroup(groupPosition);
                    } else {
                        expandablelist.collapseGroup(groupPosition);
                    }
                }
            });
            dctv.setText(categoryEntity.name);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null){
                convertView = View.inflate(mActivity, R.layout.item_category_left, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.dctv);
            textView.setBackgroundColor(getResources().getColor(R.color.baise));
            final CategoryEntity leftCategoryEntity = categoryMainList.get(groupPosition).children.get(childPosition);
            if (leftCategoryEntity.isSelect){
                textView.setTextColor(0xFFFF7328);
            }else {
                textView.setTextColor(0xFF333333);
            }

            // During auto-selection this child of group 0 becomes selected, and its entries fill
            // the grid. It also sets parentId. notifyDataSetChanged redraws the rows in their new
            // colours, and clearing isRefresh keeps later children from repeating this.
            if (isRefresh && groupPosition == 0){
                parentId = leftCategoryEntity.id+"";
                textView.setTextColor(0xFFFF7328);
                leftCategoryEntity.isSelect = true;
                rightAdapter = new RightAdapter(mActivity, leftCategoryEntity.children);
                gridView.setAdapter(rightAdapter);
                notifyDataSetChanged();
                isRefresh = false;
            }
            textView.setText("\u00b7\u3000" + leftCategoryEntity.name);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Makes the tapped child's group the only selected group and clears every
                    // child flag in the other groups. Groups with null children have no child
                    // flags, so they are skipped.
                    int size = categoryMainList.size();
                    for (int i = 0; i < size; i++) {
                        if (i == groupPosition) {
                            categoryMainList.get(i).isSelect = true;
                        } else {
                            categoryMainList.get(i).isSelect = false;
                            // groups without children have nothing to clear
                            if (categoryMainList.get(i).children == null) {
                                continue;
                            }
                            int size1 = categoryMainList.get(i).children.size();
                            for (int j = 0; j < size1; j++) {
                                categoryMainList.get(i).children.get(j).isSelect = false;
                            }
                        }
                    }

                    // Also clears this group's own child flags. Example: if the tapped child was
                    // already selected, it becomes false here, the toggle below makes it true, and
                    // it ends as the only selected child.
                    int size1 = categoryMainList.get(groupPosition).children.size();
                    for (int i = 0; i < size1; i++) {
                        categoryMainList.get(groupPosition).children.get(i).isSelect = false;
                    }

                    // When a child has no third-level list, the app shows the toast and stops. The
                    // grid and parentId keep their previous values, but the flags cleared above
                    // stay cleared.
                    if (leftCategoryEntity.children == null) {
                        toast(leftCategoryEntity.name + " \u6ca1\u6709\u53ef\u4f7f\u7528\u76843\u7ea7\u5206\u7c7b");
                        return;
                    }
                    leftCategoryEntity.isSelect = !leftCategoryEntity.isSelect;
                    parentId = leftCategoryEntity.id + "";
                    // Points the grid at this child's entries. notifyDataSetChanged then repaints
                    // the left list with the new selection colours.
                    rightAdapter = new RightAdapter(mActivity, leftCategoryEntity.children);
                    gridView.setAdapter(rightAdapter);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

}
