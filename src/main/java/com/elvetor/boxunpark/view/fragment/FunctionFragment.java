/*
 * Shows a grid of feature tiles passed in through the fragment arguments and sends each tap to a
 * screen chosen by the tile's id. A user with no id is always sent to login first. For tiles that
 * need a licence plate, a plate-choice dialog opens with a type string, and the dialog returns
 * that string through onCarNoClick: "1" asks FindCarPresenter to locate the parked car, whose
 * result arrives in onSuccess or onFail, and "2" opens the card purchase screen. The tile list
 * must be read from the arguments in onViewCreated before initUI builds the adapter from it.
 */
package com.elvetor.boxunpark.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseFragment;
import com.elvetor.boxunpark.dialog.ChooseCarNoDlg;
import com.elvetor.boxunpark.model.entity.FunctionEntity;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.presenter.FindCarPresenter;
import com.elvetor.boxunpark.presenter.view.FindCarView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.activity.UIAddEditLicence;
import com.elvetor.boxunpark.view.activity.UIBuyCardVipActivity;
import com.elvetor.boxunpark.view.activity.UIFindCarActivity;
import com.elvetor.boxunpark.view.activity.UIMapParkActivity;
import com.elvetor.boxunpark.view.activity.UIMsgLogin;
import com.elvetor.boxunpark.view.activity.UISafeActivity;
import com.elvetor.boxunpark.view.activity.UIWeb;
import com.elvetor.boxunpark.view.activity.UIWebViewInspect;
import com.elvetor.boxunpark.view.adapter.FunctionAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FunctionFragment extends BaseFragment implements View.OnClickListener,FunctionAdapter.OnFunctionClickListener
    ,ChooseCarNoDlg.OnOperationListener, FindCarView {

    private GridView gv_function;
    private FunctionAdapter adapter;
    private List<FunctionEntity> functionEntityList = new ArrayList<>();

    private FindCarPresenter findCarPresenter;

    /**
     * param2 is cast to Serializable, so the caller must pass a serializable List implementation
     * such as ArrayList; otherwise the cast throws ClassCastException.
     */
    public static FunctionFragment newInstance(int param1, List<FunctionEntity> param2) {
        FunctionFragment fragment = new FunctionFragment();
        Bundle args = new Bundle();
        args.putInt("index", param1);
        args.putSerializable("functionEntityList", (Serializable) param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void initUI(View view)
    {
        gv_function = (GridView) view.findViewById(R.id.gv_function);
        // With a null or empty list, no adapter is set, so the grid stays blank and no tile click
        // can reach onFunctionClick.
        if(functionEntityList != null && functionEntityList.size() >= 1)
        {
            adapter = new FunctionAdapter(getContext(), functionEntityList);
            adapter.setListener(this);
            gv_function.setAdapter(adapter);
        }
        // Created whatever the tile count, because the plate dialog's callback uses it.
        findCarPresenter = new FindCarPresenter(getContext(), this);
    }

    /**
     * type is handed to the dialog and comes back unchanged as pickType in onCarNoClick. Callers
     * check first that the licence list is non-null and non-empty.
     */
    private void showChooseCarNo(String type){
        List<UserCar> list = new ArrayList<>();
        for (UserCar car: Me.info().licences) {
            // Clears any selection left from an earlier use of the dialog, so it opens with no
            // plate selected.
            car.setSelected(false);
        }
        list.addAll(Me.info().licences);
        ChooseCarNoDlg chooseCarNoDlg = new ChooseCarNoDlg(getActivity(),list, type);
        chooseCarNoDlg.setListener(this);
        chooseCarNoDlg.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_function, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Depends on the fragment having been built through newInstance; without arguments,
        // getArguments returns null and this throws.
        functionEntityList = (ArrayList<FunctionEntity>)getArguments().getSerializable("functionEntityList");
        initUI(view);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onFunctionClick(FunctionEntity functionEntity) {
        if (functionEntity != null) {
            Intent intent = null;

            // The login check comes before any id test, so every tile sends a user without an id
            // to the login screen.
            if(TextUtils.isEmpty(Me.info().id))
            {
                intent = new Intent(getActivity(), UIMsgLogin.class);
            }
            else if(functionEntity.getId().equals("1"))
            {
                intent = new Intent(getActivity(), UIMapParkActivity.class);
            }
            else if(functionEntity.getId().equals("2")){
                // Without a bound plate, an alert offers a button that opens the plate-binding
                // screen instead of the dialog.
                if(Me.info().licences == null || Me.info().licences.size() == 0){
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), UIAddEditLicence.class);
                            getActivity().startActivity(intent);
                        }
                    };
                    alert("提示","去绑定","您还未绑定车牌号，无法为您一键找车，请先去绑定车牌。",onClickListener);
                }
                else{
                    showChooseCarNo("1");
                }
                // Returns early because the dialog continues the flow and intent is still null.
                return;
            }
            else if(functionEntity.getId().equals("3"))
            {
                if(Me.info().licences == null || Me.info().licences.size() == 0){
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), UIAddEditLicence.class);
                            getActivity().startActivity(intent);
                        }
                    };
                    alert("提示","去绑定","您还未绑定车牌号，请先去绑定车牌。",onClickListener);
                }
                else{
                    showChooseCarNo("2");
                }
                return;
            }
            else if(functionEntity.getId().equals("4"))
            {
                intent = new Intent(getActivity(), UIWeb.class);
                intent.putExtra("web_title", "违章查询");
                intent.putExtra("web_url", "http://wzcx.carpark.example/#/home");
            }
            else if(functionEntity.getId().equals("5"))
            {
                if(TextUtils.isEmpty(Me.info().id))
                {
                    return;
                }
                intent = new Intent(getActivity(), UIWebViewInspect.class);
                intent.putExtra("web_title", "车辆年检");
                intent.putExtra("web_url", "https://h5.carpark.example/index.html");
                // The user's phone number is passed along with the page title and address.
                intent.putExtra("user_phone", Me.info().phone);
            }
            else if(functionEntity.getId().equals("6"))
            {
                intent = new Intent(getActivity(), UISafeActivity.class);
            }
            else if(functionEntity.getId().equals("7")
                    || functionEntity.getId().equals("8")
                    || functionEntity.getId().equals("9")
                    || functionEntity.getId().equals("10"))
            {
                // Ids 7 to 10 only show a "coming soon" message.
                alert("敬请期待", null);
                return;
            }
            else if(functionEntity.getId().equals("11"))
            {
                if(TextUtils.isEmpty(Me.info().id))
                {
                    return;
                }
                intent = new Intent(getActivity(), UIWebViewInspect.class);
                intent.putExtra("web_title", "爱车保养");
                intent.putExtra("web_url", "https://h5.carpark.example/index.html");
                intent.putExtra("user_phone", Me.info().phone);
            }
            else
            {
                // Unknown ids stop here, so the startActivity below only ever runs with a non-null
                // intent.
                return;
            }
            getActivity().startActivity(intent);
        }
        else {
            // A null tile gets a toast about bad function data.
            ToastUtils.showToast(getContext(), "功能区数据异常");
        }
    }

    @Override
    public void onBindClick() {
        startActivity(new Intent(getActivity(), UIAddEditLicence.class));
    }

    @Override
    public void onCarNoClick(UserCar userCar,String pickType) {
        // pickType is the type string given to showChooseCarNo; a null userCar is ignored in both
        // branches.
        if(!TextUtils.isEmpty(pickType)&&pickType.equals("1")){
            if(userCar != null){
                // Sends the plate number, color type and normal type; the answer arrives in
                // onSuccess or onFail.
                findCarPresenter.onFindCar(userCar.getCarNumber(),userCar.getColorType(),userCar.getCarNormalType());
            }
        }
        else if(!TextUtils.isEmpty(pickType)&&pickType.equals("2")){
            if(userCar != null){
                //跳转办卡页面
                startActivity(new Intent(getActivity(), UIBuyCardVipActivity.class));
            }
        }

    }

    @Override
    public void onSuccess(ParkRecord parkRecord) {
        // A null record means the car was not found, and the user is asked to check the plate.
        if(parkRecord != null){
            Intent intent = new Intent(getActivity(), UIFindCarActivity.class);
            intent.putExtra("query_carno",parkRecord.getCarNumber());
            intent.putExtra("query_record",parkRecord);
            startActivity(intent);
        }
        else{
            alert("未找到您的车辆，请查看车牌是否正确。",null);
        }
    }

    @Override
    public void onFail(int errorCode, String msg) {
        alert(msg,null);
    }
}
