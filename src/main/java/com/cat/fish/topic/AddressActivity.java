/*
 * Screen for shipping-address management: it sets the title and, as soon as the views are found,
 * posts the user id from AppDataCache and the creation timestamp to the ADDR_LIST endpoint.
 */
package com.cat.fish.topic;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.jars.Config;
import com.cat.fish.logic.HttpErrorHelper;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.quaravan.catfloat.R;

import java.util.Hashtable;

public class AddressActivity extends Activity {

    private TextView title;
    private ImageView iv_back;
    private ImageView iv_send;
    private Button send;
    private long          mTimestamp = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before the content is set, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_manage);
        initview();
    }

    private void initview() {
        title = (TextView)findViewById(R.id.tv_title);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        send = (Button)findViewById(R.id.btn_send);
        title.setText("收货信息管理");
        iv_send = (ImageView)findViewById(R.id.iv_send);
        // Passing null leaves the back icon and the send button with no click handling.
        iv_back.setOnClickListener(null);
        send.setOnClickListener(null);
        // The request is sent from view setup, so it runs once each time the screen is created.
        sendpost();

    }
    private void sendpost() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("uid", AppDataCache.getInstance().getUid());
        // The timestamp is the activity's creation time and is never updated.
        request.put("timestamp", mTimestamp);
        AsyncHttpTask.post(Config.ADDR_LIST, request, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                if (!HttpErrorHelper.isRequestError(data, error)) {
                }
            }
        }, false, false, true);

    }
}
