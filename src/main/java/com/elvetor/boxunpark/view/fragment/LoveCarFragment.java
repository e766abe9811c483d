/*
 * Shows one registered car, taken from Me.info().licences at the index passed to newInstance. The
 * card shows the car's number and a plate-color label, or a no-car message with an add button. The
 * add button opens UIAddEditLicence for a result. A RESULT_OK reply re-reads the list at the same
 * index and redraws the card.
 */
package com.elvetor.boxunpark.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseFragment;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.view.activity.UIAddEditLicence;

public class LoveCarFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout rl_love_car;
	private TextView tv_car_number;
	private TextView tv_car_color;
	private LinearLayout ll_add_car;
	/**
	 * Car shown by this card, or null when the licence list was null or empty at view creation.
	 */
	private UserCar mUserCar;
	public static int REQUEST_ADD_LICENSE_CODE = 21;

	private void initUI(View view) {
		rl_love_car = (RelativeLayout) view.findViewById(R.id.rl_love_car);
		tv_car_number = (TextView) view.findViewById(R.id.tv_car_number);
		tv_car_color = (TextView) view.findViewById(R.id.tv_car_color);
		ll_add_car = (LinearLayout) view.findViewById(R.id.ll_add_car);
		// The same display branch is repeated in onActivityResult, so any change to the labels or
		// visibility must be made in both places.
		if (mUserCar != null) {
			// 查询到车辆
			tv_car_color.setVisibility(View.VISIBLE);
			ll_add_car.setVisibility(View.GONE);
			tv_car_number.setText(TextUtils.isEmpty(mUserCar.getCarNumber()) ? ""
					: mUserCar.getCarNumber());
			// Codes 1 to 6 map to the plate-color labels blue, yellow, green, black, white and
			// yellow-green. Any other code leaves the label text unchanged.
			String colorType = mUserCar.getColorType();
			if (colorType.equals("1")) {
				tv_car_color.setText("蓝牌");
			} else if (colorType.equals("2")) {
				tv_car_color.setText("黄牌");
			} else if (colorType.equals("3")) {
				tv_car_color.setText("绿牌");
			} else if (colorType.equals("4")) {
				tv_car_color.setText("黑牌");
			} else if (colorType.equals("5")) {
				tv_car_color.setText("白牌");
			} else if (colorType.equals("6")) {
				tv_car_color.setText("黄绿牌");
			}
		} else {
			// 没有查询到车辆
			tv_car_number.setText("暂无绑定车辆");
			tv_car_color.setVisibility(View.GONE);
			ll_add_car.setVisibility(View.VISIBLE);
		}

		// The listener is attached in both branches, but the add row is only visible when no car
		// was found.
		ll_add_car.setOnClickListener(this);

	}

	/**
	 * The index argument is required: onViewCreated and onActivityResult read it through
	 * getArguments(), which this factory sets.
	 */
	public static LoveCarFragment newInstance(int index) {
		LoveCarFragment fragment = new LoveCarFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			@Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the add-licence screen refreshes the card, reading the
		// same index again.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUEST_ADD_LICENSE_CODE
				&& com.elvetor.boxunpark.model.entity.Me.info().licences != null) {
			mUserCar = com.elvetor.boxunpark.model.entity.Me.info().licences
					.get(getArguments().getInt("index"));
			if (mUserCar != null) {
				// 查询到车辆
				tv_car_color.setVisibility(View.VISIBLE);
				ll_add_car.setVisibility(View.GONE);
				tv_car_number
						.setText(TextUtils.isEmpty(mUserCar.getCarNumber()) ? ""
								: mUserCar.getCarNumber());
				String colorType = mUserCar.getColorType();
				if (colorType.equals("1")) {
					tv_car_color.setText("蓝牌");
				} else if (colorType.equals("2")) {
					tv_car_color.setText("黄牌");
				} else if (colorType.equals("3")) {
					tv_car_color.setText("绿牌");
				} else if (colorType.equals("4")) {
					tv_car_color.setText("黑牌");
				} else if (colorType.equals("5")) {
					tv_car_color.setText("白牌");
				} else if (colorType.equals("6")) {
					tv_car_color.setText("黄绿牌");
				}
			} else {
				// 没有查询到车辆
				tv_car_number.setText("暂无绑定车辆");
				tv_car_color.setVisibility(View.GONE);
				ll_add_car.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_add_car:
			// Opens the add-licence screen. Its result arrives in onActivityResult with
			// REQUEST_ADD_LICENSE_CODE.
			Intent intent = new Intent(getContext(), UIAddEditLicence.class);
			startActivityForResult(intent, REQUEST_ADD_LICENSE_CODE);
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_love_car, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Picks the car before initUI, which draws the card from mUserCar.
		if (com.elvetor.boxunpark.model.entity.Me.info().licences != null
				&& com.elvetor.boxunpark.model.entity.Me.info().licences.size() > 0) {
			mUserCar = com.elvetor.boxunpark.model.entity.Me.info().licences
					.get(getArguments().getInt("index"));
		} else {
			mUserCar = null;
		}
		initUI(view);
	}

}
