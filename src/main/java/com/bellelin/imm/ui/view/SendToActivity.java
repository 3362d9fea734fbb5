/*
 * Forwarding screen that hosts a BASendToFragment. It hands the fragment the shared content and
 * the forwarded message from the launching Intent. Results from the fragment's selection screens
 * come back here: a chosen user goes to chatToPerson and a chosen group goes to chatToGroup.
 */
package com.bellelin.imm.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.bellelin.imm.R;
import com.bellelin.imm.ui.fragment.BASendToFragment;

/**
 * 转发
 */
public class SendToActivity extends BABaseActivity {
    BASendToFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; calling it after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_send_to);
        fragment=(BASendToFragment)getSupportFragmentManager().findFragmentById(R.ViewIds.id_fragment_sendto);
        // Both extras are passed through as they are, so a launch without them hands null to the
        // fragment.
        fragment.setShardContent(getIntent().getStringExtra(BASendToFragment.SHARD_CONTENT));
        fragment.setForwardMsg(getIntent().getParcelableExtra("forwardMsg"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are dropped, so data is read only when the result is RESULT_OK.
        if(resultCode != Activity.RESULT_OK) {
            return;
        }
        if(requestCode==BASendToFragment.REQUEST_SELECT_USER){
            // User picks return their id under selectResult, while group picks below use backId.
            String userId=data.getStringExtra("selectResult");
           fragment.chatToPerson(userId);
        }
        else if(requestCode==BASendToFragment.REQUEST_SELECT_GROUP){
            String groupId=data.getStringExtra("backId");
            fragment.chatToGroup(groupId);
        }
        else if(requestCode==BASendToFragment.REQUEST_SEARCH_GROUP_AND_USER){
            // A search result carries a type. 0 means a user and 4 or 5 means a group, and both
            // store the id under RESULT_ID. A missing RESULT_TYPE defaults to 0 and is handled as
            // a user; any other type is ignored.
            int result =data.getIntExtra("RESULT_TYPE",0);
            if(result==0){
                String userId=data.getStringExtra("RESULT_ID");
                fragment.chatToPerson(userId);
            }else if(result==4||result==5){
                String groupId=data.getStringExtra("RESULT_ID");
                fragment.chatToGroup(groupId);
            }

        }

    }



}
