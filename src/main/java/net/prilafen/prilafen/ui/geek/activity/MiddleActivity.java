/*
 * Acts as an invisible relay for LinkedME links. It reads the link properties from the launch
 * intent, picks a destination screen from the "type" control parameter, starts that screen and
 * finishes itself. Types "index", "detail" and "game" each open a different activity. The detail
 * and game targets are marked as coming from an ad.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;

import net.prilafen.prilafen.utils.IntentHelper;

/**
 * LinkedME 中转入口
 * */

public class MiddleActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinkProperties linkProperties = getIntent().getParcelableExtra(
                "lmLinkProperties");
        LMUniversalObject universalObject = getIntent().getParcelableExtra("lmUniversalObject");
        if (linkProperties != null) {

            // The control parameters carry the routing keys. "type" picks the destination, and
            // "detail" also needs "topicId".
            HashMap<String, String> map = linkProperties.getControlParams();
            String type = map.get("type");
            if ("index".equals(type)) {
                IntentHelper.startActivity(this, MainActivity.class);
            } else if ("detail".equals(type)) {
                String topicId = map.get("topicId");
                if (topicId != null) {
                    Intent intent = new Intent(this, PostDetailActivity.class);
                    // Integer.valueOf parses topicId, so a non-numeric value throws
                    // NumberFormatException before any screen starts.
                    intent.putExtra("direct_id", Integer.valueOf(topicId));
                    intent.putExtra("isAd", true);
                    startActivity(intent);
                    // This branch finishes and returns early, so this activity does not stay
                    // beneath PostDetailActivity.
                    finish();
                    return;
                }
            } else if ("game".equals(type)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isAd", true);
                IntentHelper.startActivityWithBundle(this, GameActivity.class, bundle);
            }
        }
        // Reached for the index and game routes and for every case that opens nothing: no link
        // properties, an unknown type, or a detail link without topicId.
        finish();
    }


}
