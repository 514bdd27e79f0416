/*
 * Start screen that lists recent play records under a header and lets the user type a video page
 * address. A VIEW intent that carries data skips the screen and opens that address at once. Both
 * typed and received addresses go to ReefUtils.openVideoPlayUrl, which chooses between the web
 * screen and the player. The list is refilled from the stored "VideoPlayer.PlayRecord" setting on
 * every onResume, so records saved by other screens appear when the user returns.
 */
package reef.android.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.Collections;
import java.util.List;

import reef.android.adapter.VideoPlayRecordAdapter;
import reef.android.data.DataMgr;
import reef.android.data.Setting;
import reef.android.data.VideoPlayRecord;

public class HomeActivity extends BaseActivity {

    private static final String GA_PREFIX = "home";
    private VideoPlayRecordAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        // Online config params are fetched, and an update check is started, every time this screen
        // is created.
        MobclickAgent.updateOnlineConfig(this);
        UmengUpdateAgent.update(this);

        Intent intent = getIntent();
        String action = intent.getAction();
        // When launched to view a link, the data string is passed on and this screen is finished,
        // so it does not stay on the back stack. Without data the screen shows as usual.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String url = intent.getDataString();
                ReefUtils.openVideoPlayUrl(this, url);
                finish();
            }
        }

        findViewById(R.id.BtnAdd).setOnClickListener(new View.OnClickListener() {

            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View v) {
                // The device default dialog theme needs API 14, which is why the InlinedApi lint
                // warning is suppressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(HomeActivity.this,
                        android.R.style.Theme_DeviceDefault_Dialog));
                final View inputView = getLayoutInflater().inflate(R.layout.popup_input_box, null);
                builder.setTitle("请输入视频网页地址").setView(inputView);

                // Whatever text is in the box is passed on, even if it is empty. An empty string
                // has no http, https or ftp prefix, so it goes to the player screen.
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        EditText input = (EditText) inputView.findViewById(R.id.Input);
                        ReefUtils.openVideoPlayUrl(HomeActivity.this, input.getText().toString());
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                
                // The input view is looked up after show(), and the cursor is placed after any
                // text the layout puts in the box.
                EditText input = (EditText) inputView.findViewById(R.id.Input);
                // Place the cursor at the end of the text
                input.setSelection(input.getText().length());
            }
        });
        
        adapter = new VideoPlayRecordAdapter(this, GA_PREFIX);
        ListView listView = (ListView) findViewById(R.id.VideoPlayRecordList);
        View top = getLayoutInflater().inflate(R.layout.home_top, null);
        // The header is added before setAdapter because older ListView versions reject headers
        // added after an adapter is set.
        listView.addHeaderView(top);
        listView.setAdapter(adapter);
        listView.setDivider(null);
    }

    /**
     * Reversing puts the newest record first, since saveVideoPlayRecord appends new records at the
     * end. If the setting is absent, nothing changes and the placeholder keeps its layout
     * visibility. A null or empty list shows the placeholder image.
     */
    private void showVideoPlayRecordList() {
        Setting sPlayRecords = DataMgr.getInstance().getSetting("VideoPlayer.PlayRecord");
        if (sPlayRecords != null) {
            @SuppressWarnings("unchecked")
            List<VideoPlayRecord> playRecords = (List<VideoPlayRecord>) sPlayRecords.getListValue();
            if (playRecords != null && playRecords.size() > 0) {
                Collections.reverse(playRecords);
                adapter.setListData(playRecords);

                findViewById(R.id.ImageNoPlayRecord).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ImageNoPlayRecord).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showVideoPlayRecordList();
        // This is sent as the page view "<AppVersion>/home".
        trackPageView(GA_PREFIX);
    }

}
