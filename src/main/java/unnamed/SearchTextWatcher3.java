/*
 * Switches the country-code screen between browsing and searching as the search text changes.
 * Empty text shows the hint and the full code list and hides the search results and the
 * empty-result view. Any other text hides the hint and full list, shows the result list, and asks
 * the activity to filter countries by the new text. Only onTextChanged acts; the other two
 * callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.renvozo.shanliao.app.common.countrycode.activity.CountryCodeActivity;

public class SearchTextWatcher3 implements TextWatcher {

    final CountryCodeActivity activity;

    public SearchTextWatcher3(CountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both null and zero-length text count as empty here.
        if(TextUtils.isEmpty(s)){
            CountryCodeActivity.getSearchHint(activity).setVisibility(View.VISIBLE);
            CountryCodeActivity.getMobileCodeList(activity).setVisibility(View.VISIBLE);
            CountryCodeActivity.getSearchList(activity).setVisibility(View.GONE);
            CountryCodeActivity.getEmptySearchView(activity).setVisibility(View.GONE);
        }else{
            CountryCodeActivity.getSearchHint(activity).setVisibility(View.GONE);
            CountryCodeActivity.getMobileCodeList(activity).setVisibility(View.GONE);
            CountryCodeActivity.getSearchList(activity).setVisibility(View.VISIBLE);
            // The empty-result view's visibility is not set in this branch.
            CountryCodeActivity.filterCountries(activity, s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
