/*
 * Shows a four-page introduction pager with a row of dot indicators, then leads on to the login
 * screen. onCreate inflates the four page layouts, builds the dots through initDot and hands the
 * pages to the adapter; initDot must run after ButterKnife.bind so that dotLayout is set. Each
 * page change calls moveCursorTo, which moves the highlight using curPos as the previously
 * selected page. A click reported by the adapter opens LoginActivity and finishes this screen.
 */
package com.fenritix.lst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenritix.lst.R;
import com.fenritix.lst.adpater.BeginAdapter;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;

import java.util.ArrayList;
import java.util.List;

public class BeginActivity extends BaseActivity {

    @Bind(R.id.begin_view_pager)
    ViewPager mViewPager;
    @Bind(R.id.begin_dot)
    LinearLayout dotLayout;

    private List<View> mData = new ArrayList<>();
    private BeginAdapter mAdapter;
    private int offset;
    /**
     * Index of the page whose dot is highlighted; it starts at 0 because initDot highlights the
     * first dot.
     */
    private int curPos=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_begin);
        lstApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);

        mData.add(LayoutInflater.from(this).inflate(R.layout.activity_begin_1, null));
        mData.add(LayoutInflater.from(this).inflate(R.layout.activity_begin_2, null));
        mData.add(LayoutInflater.from(this).inflate(R.layout.activity_begin_3, null));
        mData.add(LayoutInflater.from(this).inflate(R.layout.activity_begin_4, null));
        initDot();
        mAdapter = new BeginAdapter(mData);
        mViewPager.setAdapter(mAdapter);

        mAdapter.setBeginOnClickListener(new BeginAdapter.BeginOnClickListener() {
            @Override
            public void OnClickListener(View view, int pos) {
                // A click on any page, whatever its position, goes to login, and finish takes the
                // intro off the back stack.
                startActivity(new Intent(BeginActivity.this, LoginActivity.class));
                finish();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // curPos still holds the old page here, so it must be read before the assignment
                // below; for example, swiping from page 1 to page 2 lights dot 2 and resets dot 1.
                moveCursorTo(position,curPos); // 点设置
                curPos = position;
                Log.i("NEC","   curPos="+curPos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Dot setting.
     */
    private void initDot() {
        // One dot per page. The count of 4 has to match the four layouts added in onCreate,
        // because moveCursorTo indexes the dots by page position.
        for(int i=0; i<4; i++) {
            ImageView imageView = new ImageView(BeginActivity.this);
            imageView.setImageResource(R.drawable.dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(15, 0, 15, 0);
            imageView.setLayoutParams(params);
            dotLayout.addView(imageView);
        }

        // 获取图片宽度
        offset = dotLayout.getChildAt(0).getWidth() + 15;
        // The first page starts out selected, which matches curPos = 0.
        dotLayout.getChildAt(0).setBackgroundResource(R.drawable.dot_selected);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mData.clear();
        mAdapter = null;
        System.gc();
    }

    private void moveCursorTo(int toPosition,int lastPosition) {
        dotLayout.getChildAt(toPosition).setBackgroundResource(R.drawable.dot_selected);
        dotLayout.getChildAt(lastPosition).setBackgroundResource(R.drawable.dot);
        // On the last page (index 3) the whole dot row is hidden, and it appears again when the
        // user swipes back.
        if(toPosition != 3) {
            dotLayout.setVisibility(View.VISIBLE);
        } else {
            dotLayout.setVisibility(View.GONE);
        }
    }
}
