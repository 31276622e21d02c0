/*
 * A country dialing-code picker: it parses a JSON list of name/code pairs into letter-keyed
 * sections, shows them in an always-expanded indexed list, and fills a second list with matches as
 * the user types. parseCountryCodes fills groupKeys, groups and allCountries once; the two
 * ContentIndexAdapter instances hold the same collections by reference, so applyFilter rebuilds
 * searchGroupKeys and searchGroups in place and then notifies the adapter. initViews must run
 * before initData, because initData attaches adapters and the scroll listener to the views.
 * Choosing a row sets "+" plus the code as the result extra MOBILE_CODE_BEAN and closes the
 * screen. The static methods give code outside the class access to private fields and actions.
 */
package com.renvozo.shanliao.app.common.countrycode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.JsonReader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.common.countrycode.widget.IndexableExpandListView;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import unnamed.ChildClickListener;
import unnamed.ChildSelectListener;
import unnamed.CountryCode;
import unnamed.CountryCodeSource;
import unnamed.GroupClickBlocker;
import unnamed.IgnoreGroupClickListener;
import unnamed.Logger2;
import unnamed.PinyinConverter;
import unnamed.SearchTextWatcher3;
import unnamed.SectionKeyComparator;
import unnamed.TransitionClickListener;

public class CountryCodeActivity extends BaseAppCompatActivity implements AbsListView.OnScrollListener {

    private static final String TAG = CountryCodeActivity.class.getSimpleName();
    // 数据分组的key
    private ArrayList<String> groupKeys = new ArrayList<String>();
    /**
     * Section keys of the current search result, sorted like groupKeys; the search adapter reads
     * this same list.
     */
    private ArrayList<String> searchGroupKeys = new ArrayList<String>();
    // 搜索结果数据key-value
    private LinkedHashMap<String, ArrayList<CountryCode>> searchGroups = new LinkedHashMap<String, ArrayList<CountryCode>>();
    // mobileCode数据key-value
    private LinkedHashMap<String, ArrayList<CountryCode>> groups = new LinkedHashMap<String, ArrayList<CountryCode>>();
    /**
     * Hidden by applyFilter when at least one country matches, shown when none does.
     */
    private RelativeLayout emptySearchView;
    // mobileCode数据展示列表
    private IndexableExpandListView mobileCodeListView;
    //搜索展示列表
    private IndexableExpandListView searchListView;
    // Data适配器
    private ContentIndexAdapter adapter;
    /**
     * Adapter over searchGroupKeys and searchGroups; it starts empty and only gets rows once
     * applyFilter runs.
     */
    private ContentIndexAdapter searchAdapter;
    // sorts the group keys
    private SectionKeyComparator pinyinComparator;
    // hint text
    private TextView searchHint;
    //editor
    private EditText searchEditText;
    // input manager
    private InputMethodManager inputMethodManager;

    /**
     * Gives each country name's pinyin, used both to derive its section letter and for prefix
     * matching in applyFilter.
     */
    private PinyinConverter pinyinHelper;
    /**
     * Every parsed entry in JSON order; applyFilter scans all of it on each call.
     */
    ArrayList<CountryCode> allCountries = new ArrayList<CountryCode>();
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_code_activity);
        // The views must exist before initData, which attaches adapters and this scroll listener
        // to them.
        initViews();
        initData();
    }

    private void initViews() {
        initTopBarViews();
        setTopBarTitleRes(R.string.country_code_area);
        setTopBarLeftBackground(R.drawable.top_bar_back_grey);

        emptySearchView = (RelativeLayout) findViewById(R.id.rl_empty_search_result_view);
        searchEditText = (EditText) findViewById(R.id.edt_search_mobile_code);
        searchHint = (TextView) findViewById(R.id.tv_search_hint);

        mobileCodeListView = (IndexableExpandListView) findViewById(R.id.mobile_code_expandlistview);
        // Fast scroll has to be enabled before setAdapter so the overlay exists and is handed the
        // adapter.
        mobileCodeListView.setFastScrollEnabled(true);
        mobileCodeListView.setGroupIndicator(null);
        mobileCodeListView.setOnGroupClickListener(new IgnoreGroupClickListener(this));
        mobileCodeListView.setOnChildClickListener(new ChildSelectListener(this));


        searchListView = (IndexableExpandListView) findViewById(R.id.search_mobile_code_expandlistview);
        searchListView.setFastScrollEnabled(true);
        searchListView.setGroupIndicator(null);
        // The search list keeps its overlay but stops drawing it, so only the full list shows the
        // index.
        searchListView.hideFastScroll();
        searchListView.setOnGroupClickListener(new GroupClickBlocker(this));
        searchListView.setOnChildClickListener(new ChildClickListener(this));

        searchEditText.addTextChangedListener(new SearchTextWatcher3(this));

        topBarLeftLayout.setOnClickListener(new TransitionClickListener(this));
    }


    private void initData() {
        pinyinComparator = new SectionKeyComparator();

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        pinyinHelper = PinyinConverter.getInstance();
        // Parsing runs before the adapter is built so getGroupCount already reflects the data when
        // the groups are expanded below.
        parseCountryCodes();
        adapter = new ContentIndexAdapter(mobileCodeListView, groupKeys, groups);
        mobileCodeListView.setAdapter(adapter);
        mobileCodeListView.setOnScrollListener(this);

        // Every section is expanded up front so the list reads as one continuous alphabetical
        // list.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mobileCodeListView.expandGroup(i);
        }

        searchAdapter = new ContentIndexAdapter(searchListView, searchGroupKeys, searchGroups);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnScrollListener(this);
    }

    /**
     * Reads an array of objects, treating each member's name as the country name and its string
     * value as the dialing code (stored with setLetter); an object with several members yields one
     * entry per member. Each entry's section code is the first pinyin letter, upper-cased: pinyin
     * starting with "z" gives "Z", and pinyin starting with a digit or symbol gives "#".
     */
    private void parseCountryCodes() {

        CountryCodeSource jsonSource = new CountryCodeSource();
        String json = jsonSource.getJson();

        // On an IOException the loop stops, the trace is printed, and entries parsed so far are
        // kept and still sorted below.
        JsonReader reader = new JsonReader(new StringReader(json));
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();
                while (reader.hasNext()) {
                    CountryCode codeBean = new CountryCode();
                    String countryName = reader.nextName();
                    codeBean.setName(countryName);
                    String ref = reader.nextString();
                    codeBean.setLetter(ref);
                    String firstName = pinyinHelper.toPinyin(countryName);
                    String firstChar = firstName.substring(0, 1).toUpperCase(); //首字母
                    // Only the letters A to Z get their own section key and a place in groupKeys.
                    // Any other first character gives the code "#" and shares the single "#" key.
                    if (firstChar.matches("[A-Z]")) {
                        codeBean.setCode(firstChar.toUpperCase());
                        // 添加分组key
                        if (!groupKeys.contains(firstChar.toUpperCase())) {
                            groupKeys.add(firstChar.toUpperCase());
                        }
                    } else {
                        codeBean.setCode("#");
                        if (!groupKeys.contains("#")) {
                            groupKeys.add("#");
                        }
                    }

                    // Rows are bucketed by the code set above, so non-letter rows share the "#"
                    // bucket. The LinkedHashMap keeps the buckets in the order their first
                    // member appeared in the JSON.
                    ArrayList<CountryCode> gearGroups = groups.get(codeBean.getCode());
                    if (gearGroups == null) {
                        ArrayList<CountryCode> gearGroup = new ArrayList<CountryCode>();
                        gearGroup.add(codeBean);
                        groups.put(codeBean.getCode(), gearGroup);
                    } else {
                        gearGroups.add(codeBean);
                    }
                    //用于搜索数据
                    allCountries.add(codeBean);
                }
                reader.endObject();
            }
            reader.endArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only the key list is sorted; the map stays in JSON order, which is harmless because the
        // adapter always looks buckets up through groupKeys.
        Collections.sort(groupKeys, pinyinComparator);
    }


    /**
     * Rebuilds the search result from scratch. A country matches when its name contains the query,
     * its pinyin starts with the query, or its code contains the query; all three checks are
     * case-sensitive. For example "86" matches a code of "86" and also "886", because the code
     * check is a substring test. An empty query matches every entry.
     */
    private void applyFilter(String searchName) {
        searchGroups.clear();
        this.searchGroupKeys.clear();
        for (CountryCode gearBean : allCountries) {
            String countryName = gearBean.getName();
            if (countryName.indexOf(searchName) != -1 || pinyinHelper.toPinyin(countryName).startsWith(searchName) || gearBean.getLetter().contains(searchName)) {
                // Buckets and keys are added together, so searchGroupKeys and searchGroups always
                // hold the same set of codes.
                ArrayList<CountryCode> gearGroups = searchGroups.get(gearBean.getCode());
                if (gearGroups == null) {
                    ArrayList<CountryCode> gearGroup = new ArrayList<CountryCode>();
                    gearGroup.add(gearBean);
                    searchGroups.put(gearBean.getCode(), gearGroup);
                } else {
                    gearGroups.add(gearBean);
                }

                if (!this.searchGroupKeys.contains(gearBean.getCode())) {
                    this.searchGroupKeys.add(gearBean.getCode());
                }
            }
        }
        Collections.sort(this.searchGroupKeys, pinyinComparator);
        // getGroupCount reads searchGroups directly, so this loop already sees the new group count
        // before the adapter is notified.
        for (int i = 0; i < searchAdapter.getGroupCount(); i++) {
            searchListView.expandGroup(i);
        }

        searchAdapter.notifyDataSetChanged();
        if (searchGroups.size() > 0) {
            emptySearchView.setVisibility(View.GONE);
        } else {
            emptySearchView.setVisibility(View.VISIBLE);
        }
        // A zero-distance smooth scroll halts any running fling, so setSelection(0) can put the
        // list back at the top for the new result.
        searchListView.smoothScrollBy(0, 0);
        searchListView.setSelection(0);
    }

    public static ContentIndexAdapter getAdapter(CountryCodeActivity activity) {
        return activity.adapter;
    }

    public static ContentIndexAdapter getSearchAdapter(CountryCodeActivity activity) {
        return activity.searchAdapter;
    }

    public static TextView getSearchHint(CountryCodeActivity activity) {
        return activity.searchHint;
    }

    public static IndexableExpandListView getMobileCodeList(CountryCodeActivity activity) {
        return activity.mobileCodeListView;
    }

    public static IndexableExpandListView getSearchList(CountryCodeActivity activity) {
        return activity.searchListView;
    }

    public static RelativeLayout getEmptySearchView(CountryCodeActivity activity) {
        return activity.emptySearchView;
    }

    public static void filterCountries(CountryCodeActivity activity, String searchName) {
        activity.applyFilter(searchName);
    }

    public static void selectCountry(CountryCodeActivity activity, CountryCode item) {
        activity.selectCountryCode(item);
    }

    /** The back button: leaves the picker with the given animations and no result. */
    public static void scrollToSection(CountryCodeActivity activity, int inAnim, int outAnim) {
        activity.finishWithAnimation(inAnim, outAnim);
    }

    /**
     * The extra holds the code with a plus sign, e.g. code "86" is returned as "+86"; the caller
     * receives RESULT_OK.
     */
    private void selectCountryCode(CountryCode item) {
        Intent intent = new Intent();
        intent.putExtra("MOBILE_CODE_BEAN", "+" + item.getLetter());
        setResult(RESULT_OK, intent);
        finishWithAnimation(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onMessage(Message msg) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //隐藏输入法
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Expandable adapter and section indexer over a key list and a key-to-bucket map that it
     * shares with the activity. Group position i always means groupKeys.get(i), so the list
     * follows the sorted key order and not the map's insertion order. getGroupCount uses the map
     * size, which equals the key count because the activity adds every key together with its
     * bucket.
     */
    public class ContentIndexAdapter extends BaseExpandableListAdapter implements SectionIndexer {

        ArrayList<String> groupKeys;
        LinkedHashMap<String, ArrayList<CountryCode>> groups;
        IndexableExpandListView listView;

        public ContentIndexAdapter(IndexableExpandListView listView, ArrayList<String> groupKeys, LinkedHashMap<String, ArrayList<CountryCode>> groups) {
            this.listView = listView;
            this.groupKeys = groupKeys;
            this.groups = groups;
        }

        @Override
        public int getGroupCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A key without a bucket gives zero children and no error.
            if (groups != null) {
                String key = groupKeys.get(groupPosition);
                if (key != null && groups.containsKey(key)) {
                    ArrayList<CountryCode> group = groups.get(key);
                    if (group != null) {
                        return group.size();
                    }
                }
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            String key = groupKeys.get(groupPosition);
            if (key == null) {
                return null;
            }
            if (groups.containsKey(key)) {
                return groups.get(key);
            }
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            String key = groupKeys.get(groupPosition);
            if (key == null) {
                return null;
            }
            if (groups.containsKey(key)) {
                ArrayList<CountryCode> group = groups.get(key);
                if (group != null) {
                    // A child index past the end of the bucket gives null, which getChildView
                    // logs.
                    if ((childPosition) < group.size()) {
                        return group.get(childPosition);
                    }
                }

            }
            return null;


        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions and hasStableIds is false, so ids shift whenever the search result
            // is rebuilt.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder viewHolder = null;
            // Row views are recycled through a holder stored as the view tag, which avoids
            // repeated findViewById calls on reused views.
            if (convertView == null) {
                viewHolder = new GroupViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mobile_code_group_item, parent, false);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_mobile_code_group_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }

            String key;
            key = groupKeys.get(groupPosition);
            if (key != null) {
                viewHolder.nameView.setText(key);
            } else {
                Logger2.error(TAG, "getGroupView->can't found the key");
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ChildViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mobile_code_child_item, parent, false);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_mobile_name);
                viewHolder.codeView = (TextView) convertView.findViewById(R.id.tv_mobile_code);
                viewHolder.divider = convertView.findViewById(R.id.view_divide);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) convertView.getTag();
            }

            Object object = getChild(groupPosition, childPosition);
            if (object == null) {
                Logger2.error(TAG, "getChildView->error obj is null");
            } else {
                if (object instanceof CountryCode) {
                    CountryCode gearBean = (CountryCode) object;
                    if (viewHolder != null) {
                        viewHolder.nameView.setText(gearBean.getName());
                        viewHolder.codeView.setText("+" + gearBean.getLetter());
                    } else {
                        Logger2.error(TAG, "ContentIndexAdapter Data groupPosition in :" + groupPosition + "  childPosition : " + childPosition + " is null");
                    }
                }
                if (viewHolder != null) {
                    // The divider is hidden under each group's last row so no line shows above the
                    // next section header.
                    if (isLastChild) {
                        viewHolder.divider.setVisibility(View.GONE);
                    } else {
                        viewHolder.divider.setVisibility(View.VISIBLE);
                    }
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public int getChildTypeCount() {
            return 1;
        }

        @Override
        public int getGroupTypeCount() {
            return 1;
        }

        class GroupViewHolder {
            TextView nameView;
        }

        class ChildViewHolder {
            TextView nameView;
            TextView codeView;
            View divider;
        }


        @Override
        public Object[] getSections() {
            String[] sections = new String[groupKeys.size()];
            for (int i = 0; i < groupKeys.size(); i++)
                sections[i] = groupKeys.get(i);
            return sections;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Converts group index i into the flat list row of its header, which also counts rows
            // of expanded groups above; with no list view it falls back to 0.
            return listView == null ?
                    0 : listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(sectionIndex));
        }

        @Override
        public int getSectionForPosition(int flatPosition) {
            // Inverse of getPositionForSection: unpacks the group index of whatever row sits at
            // the flat position.
            return ExpandableListView
                    .getPackedPositionGroup(listView
                            .getExpandableListPosition(flatPosition));

        }
    }


}
