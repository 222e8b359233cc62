/*
 * Lets the user pick how to supply a document for one item. The title and the text under it come
 * from the starting Intent. Each of the two buttons opens its own screen with every extra of that
 * Intent copied in, so both next screens see the same item.
 */
package com.lc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.longyin.R;

/**
 * 文档类商品：选择上传文档或云文档
 */
public class GridDetailDocActivity extends BaseActivity implements View.OnClickListener {
    private TextView yun_wenxi_tishi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_detail_doc_activity);
        bindExit();
        setHeadName(getIntent().getStringExtra("str_title"));
        yun_wenxi_tishi = (TextView) findViewById(R.id.yun_wenxi_tishi);
        yun_wenxi_tishi.setText(getIntent().getStringExtra("description"));
        findViewById(R.id.update_doc).setOnClickListener(this);
        findViewById(R.id.update_yun_doc).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_doc:
                // str_id, str_title, description, salesprice, salesprice2 go on as they came
                startActivity(new Intent(this, UpdateFileActivitiy.class).putExtras(getIntent()));
                break;
            case R.id.update_yun_doc:
                // The cloud screen gets the very same extras as the upload screen above.
                startActivity(new Intent(this, UpdateYunActivity.class).putExtras(getIntent()));
                break;
            default:
                break;
        }
    }
}
