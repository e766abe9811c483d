/*
 * Shows one banner image taken from a serialized HomeBanner in the fragment arguments, and opens
 * the banner's advert URL in a web screen when the user taps it. newInstance packs index, total
 * and the banner into the Bundle. onViewCreated adds the placeholder to the shared RequestOptions,
 * then initUI reads the banner back, loads the image with Glide and sets or clears the click
 * listener. onClick reads the same argument again instead of keeping it in a field.
 */
package com.elvetor.boxunpark.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseFragment;
import com.elvetor.boxunpark.model.entity.HomeBanner;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.view.activity.UIPointLotteryActivity;
import com.elvetor.boxunpark.view.activity.UIWeb;
import com.elvetor.boxunpark.view.activity.UIWebViewInspect;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class BannerFragment extends BaseFragment implements View.OnClickListener {

    private ImageView rl_banner_layout;
    /**
     * Per-instance options; the placeholder is added in onViewCreated before initUI runs, so it is
     * set by the time the remote load is built.
     */
    private RequestOptions requestOptions = new RequestOptions();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestOptions.placeholder(R.mipmap.home_banner);
        initUI(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_banner, container, false);
    }

    private void initUI(View view) {
        rl_banner_layout = view.findViewById(R.id.rl_banner_layout);
        // Expects arguments to exist, as they do for instances built by newInstance, which always
        // sets the bundle.
        HomeBanner homeBanner = (HomeBanner) getArguments().getSerializable("home_banner");
        RequestBuilder requestBuilder;
        if (homeBanner != null) {
            // Only a remote URL gets the placeholder options; with an empty URL the bundled banner
            // drawable is loaded directly, so no placeholder is needed.
            if (!TextUtils.isEmpty(homeBanner.getImageUrl())) {
                requestBuilder = Glide.with(this).load(homeBanner.getImageUrl());
                requestBuilder.apply(requestOptions);
            } else {
                requestBuilder = Glide.with(this).load(R.mipmap.home_banner);
            }
            requestBuilder.into(rl_banner_layout);
            // The listener is set only when there is a URL to open, and cleared on every other
            // path, so a banner with nothing to open ignores taps.
            if (!TextUtils.isEmpty(homeBanner.getAdvertUrl())) {
                view.setOnClickListener(this);
            } else {
                view.setOnClickListener(null);
            }
        } else {
            view.setOnClickListener(null);
        }
    }

    public static BannerFragment newInstance(int index, int total, HomeBanner homeBanner) {
        BannerFragment fragment = new BannerFragment();
        Bundle bundle = new Bundle();
        // index and total are stored but not read in this fragment.
        bundle.putInt("index", index);
        bundle.putInt("total", total);
        bundle.putSerializable("home_banner", homeBanner);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_banner_layout:
                // The listener is attached only for a non-null banner with an advert URL, so
                // homeBanner is expected to be non-null here.
                HomeBanner homeBanner = (HomeBanner) getArguments().getSerializable("home_banner");
                if (!TextUtils.isEmpty(homeBanner.getAdvertUrl())) {
                    // Title and URL travel to the web screen as the "web_title" and "web_url"
                    // extras.
                    Intent intent = new Intent(getActivity(), UIWeb.class);
                    intent.putExtra("web_title", homeBanner.getTitle());
                    intent.putExtra("web_url", homeBanner.getAdvertUrl());
                    getActivity().startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private void gotoPointLottery() {
        Intent intent = new Intent(getActivity(), UIPointLotteryActivity.class);
        startActivity(intent);
    }

    private void gotoInspect() {
        Intent intent1 = new Intent(getActivity(), UIWebViewInspect.class);
        intent1.putExtra("web_title", "车辆年检");
        intent1.putExtra("web_url", "https://inspection.example/index.html");
        // Besides title and URL, the current user's phone is passed along.
        intent1.putExtra("user_phone", Me.info().phone);
        startActivity(intent1);
    }
}
