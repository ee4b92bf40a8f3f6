package com.hzy.wif.chat;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.hzy.wif.R;
import com.hzy.wif.base.BaseActivity;

public class ImageGridActivity extends BaseActivity{

	@Override
	public void init() {
		setTitle("选择视频");
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();

		ft.add(R.id.fl_choose_video, new ImageGridFragment());
		ft.commit();
	}

	@Override
	public void refresh() {

	}

	@Override
	protected int setLayoutResourceID() {
		return R.layout.fragment_base;
	}

}
