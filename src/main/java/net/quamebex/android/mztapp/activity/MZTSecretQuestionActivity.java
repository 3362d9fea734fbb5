/*
 * Shows the security questions fetched from the server and returns the one the user taps. initData
 * reads the caller's current choice, attaches the adapter to mListQuestion and starts the request.
 * The response marks the selected item, appends the list and refreshes the adapter. A tap returns
 * that question in an "info" extra with RESULT_OK and finishes. initView sets the listener on the
 * adapter that initData creates, so initData must run first.
 */
package net.quamebex.android.mztapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.adapter.MZTQuestionAdapter;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.SecretQuestion;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.ToastUtils;

public class MZTSecretQuestionActivity extends MZTBaseActivity {

    RecyclerView rvQuestion;
    MZTQuestionAdapter adapter;
    /**
     * The adapter is given this list and it is filled in place, so new rows appear once
     * notifyDataSetChanged is called.
     */
    List<SecretQuestion> mListQuestion = new ArrayList<>();
    private SecretQuestion secretQuestion = new SecretQuestion();

    @Override
    protected void initData() {
        // The caller's current question; its DIC_VALUE decides which fetched row starts out
        // selected.
        secretQuestion = (SecretQuestion) getIntent().getSerializableExtra("info");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvQuestion.setLayoutManager(layoutManager);
        adapter = new MZTQuestionAdapter(this, R.layout.mzt_item_secret_question, mListQuestion);
        rvQuestion.setAdapter(adapter);
        getSecretQuestion();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_secret_question;
    }

    @Override
    protected String getTitleName() {
        return "密保问题";
    }

    @Override
    protected void initView() {
        adapter.setOnItemClickListener(new MZTQuestionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The position indexes mListQuestion directly, so the adapter's rows must stay in
                // the same order as this list.
                bundle.putSerializable("info", mListQuestion.get(position));
                intent.putExtras(bundle);
                // 设置处理结果给上一个Activity
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * Posts service code 004 with type code PASSQUES. On a network failure or a server error
     * message the text is shown as a toast and the list is left unchanged.
     */
    private void getSecretQuestion() {
        showLoadingDialog("获取中");
        HashMap<String, Object> map = new HashMap<>();
        map.put("INVOKESERVICE_CODE", "004");
        map.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        map.put("TYPE_CODE", "PASSQUES");

        new MZTOkHttp().postMap(map, new MZTOkHttp.OnPostListener() {

            @Override
            public void onFailure(String error) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTSecretQuestionActivity.this, error);
            }

            @Override
            public void onSuccess(String json) {
                hideLoadingDialog();
                BaseBean responseBean = (BaseBean) JsonUtils.toObject(json, BaseBean.class);
                if (responseBean.isSuccess()) {
                    String datas = JsonUtils.toString(responseBean.getData(), "datas");
                    List<SecretQuestion> list = JsonUtils.listFromJson(datas, SecretQuestion.class);
                    // With no current choice the first question is preselected. For example, three
                    // fetched questions and an empty DIC_VALUE mark only index 0, and an empty
                    // list marks nothing.
                    if (TextUtils.isEmpty(secretQuestion.getDIC_VALUE())) {
                        if (list.size() != 0) {
                            list.get(0).setSelect(true);
                        }
                    } else {
                        // Otherwise every question whose DIC_VALUE equals the caller's is marked.
                        // A value that is not in the list leaves no row selected.
                        for(SecretQuestion question : list){
                            if (question.getDIC_VALUE().equals(secretQuestion.getDIC_VALUE())){
                                question.setSelect(true);
                            }
                        }
                    }

                    // The rows are appended, not replaced; the list starts empty and initData
                    // issues the request once.
                    mListQuestion.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showBad(MZTSecretQuestionActivity.this, responseBean.getMsg());
                }
            }
        });
    }
    @Override
    public void finish() {
        // The transition is applied right after super.finish, so leaving through an item tap or
        // any other call to finish uses the same mzt_bottom_silent and mzt_bottom_out animations.
        super.finish();
        overridePendingTransition(R.anim.mzt_bottom_silent, R.anim.mzt_bottom_out);
    }
}
