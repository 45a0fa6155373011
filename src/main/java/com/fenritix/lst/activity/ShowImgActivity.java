/*
 * Displays one image whose URL arrives in the img_url intent extra, logging the URL and loading it
 * through the bound SimpleDraweeView.
 */
package com.fenritix.lst.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenritix.lst.R;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;

public class ShowImgActivity extends BaseActivity {
    @Bind(R.id.show_img)
    SimpleDraweeView showImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_img);
        lstApplication.getInstance().addActivity(this);
        // Must precede the setImageURI call, since showImg is unset until binding runs.
        ButterKnife.bind(this);
        Log.i("NEC", "show Img " + getIntent().getStringExtra("img_url"));
        showImg.setImageURI(Uri.parse(getIntent().getStringExtra("img_url")));
    }
}
