/*
 * Opens the permission-guide web page for a tapped list item, building the URL from the item's
 * source and key and passing it as link_url to CommonWebviewActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renvozo.shanliao.app.common.CommonWebviewActivity;

import java.util.ArrayList;

class PermissionItemClickListener implements ListDialog.Builder.ItemClickListener {
    final VideoPreviewFragment fragment;
    final ArrayList cities;
    final Context context;

    PermissionItemClickListener(VideoPreviewFragment fragment, ArrayList cities, Context context) {
        this.fragment = fragment;
        this.cities = cities;
        this.context = context;
    }

    @Override
    public void onItemClick(int position) {
        // Positions past the list end are ignored; any failure, such as an element of the wrong
        // type in the raw list, is caught and printed.
        if (position < cities.size()) {
            try {
                ConfigItem item = (ConfigItem) cities.get(position);
                String url = "http://app.example/setting/" + item.source + "/" + item.key;

                Intent intent = new Intent(context, CommonWebviewActivity.class);
                intent.putExtra("link_url", url);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
