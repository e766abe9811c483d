/*
 * Sends the auto-service requests for vehicle list pages, details, posting, reposting, deletion
 * and violation queries, then hands each result to an AutoServicePresenter. Each public method
 * builds one call on autoServiceApi, sends it as described in the class comment, and routes
 * success or failure to a matching presenter callback. The list methods pass a page number and a
 * fixed page size of 20, and use the page-aware BXObserver so the page comes back with the result.
 * The shared state is the API instance and the presenter, both set once in the constructor.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BXObserver;
import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BXResponse;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.http.response.CarIllegalDetailResponse;
import com.elvetor.boxunpark.http.response.CarIllegalListResponse;
import com.elvetor.boxunpark.http.response.CarIllegalPoolListResponse;
import com.elvetor.boxunpark.model.api.AutoServiceApi;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.result.BreakResult;
import com.elvetor.boxunpark.presenter.AutoServicePresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Thin wrapper over AutoServiceApi: each method fires one request, subscribes on Schedulers.io(),
 * observes on AndroidSchedulers.mainThread(), and forwards the outcome to the presenter.
 */
public class AutoServiceModel extends BaseModel<AutoServiceApi> {
    /**
     * Every request in this class goes through this instance, which the constructor creates from
     * BUILDER_NEW. It is separate from any API object the superclass builds from the class passed
     * to super.
     */
    private AutoServiceApi autoServiceApi;
    /**
     * Receives every outcome. Each callback checks it for null first, so a model built with a null
     * presenter still sends requests but drops their results.
     */
    private AutoServicePresenter presenter;

    public AutoServiceModel(AutoServicePresenter presenter) {
        super(AutoServiceApi.class);
        // The instance is created here, once per model, so all later calls reuse the same
        // Retrofit-created interface.
        autoServiceApi = BUILDER_NEW.build().create(AutoServiceApi.class);
        this.presenter = presenter;
    }

    /**
     * Asks for the current user's own list by passing Me.info().id, the requested page and a page
     * size of 20. For example, page 3 asks for the third block of up to 20 items.
     */
    public void getMyList(int page){
        autoServiceApi.getMyList(Me.info().id, page, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver(page) {
                    // Left empty because paged results are delivered through the two-argument
                    // overload below.
                    @Override
                    protected void onSuccess(BXResponse response) {

                    }

                    @Override
                    protected void onSuccess(int page, BXResponse response) {
                        // A response of any other type is dropped silently, and neither the
                        // success nor the failure callback is called.
                        if (response instanceof CarIllegalListResponse){
                            CarIllegalListResponse listResponse= (CarIllegalListResponse) response;
                            if (presenter!=null)
                                presenter.onGetMyListSuccess(page,listResponse);
                        }
                    }

                    // Error codes arrive as strings here, unlike queryBreak, whose observer
                    // reports int codes.
                    @Override
                    protected void onErr(String code, String msg) {
                        if (presenter!=null)
                            presenter.onGetMyListFailed(code,msg);
                    }
                });
    }
    /**
     * Requests the shared pool list without a user id, using the same page size of 20.
     */
    public void getAllPoolList(int page){
        autoServiceApi.getAllPoolList(page, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver(page) {
                    @Override
                    protected void onSuccess(BXResponse response) {

                    }

                    @Override
                    protected void onSuccess(int page, BXResponse response) {
                        if (response instanceof CarIllegalPoolListResponse){
                            CarIllegalPoolListResponse listResponse= (CarIllegalPoolListResponse) response;
                            if (presenter!=null)
                                presenter.onGetAllListSuccess(page,listResponse);
                        }
                    }

                    // Failures go to onGetSumListFailed, the same callback that getBuyPoolList
                    // uses.
                    @Override
                    protected void onErr(String code, String msg) {
                        if (presenter!=null)
                            presenter.onGetSumListFailed(code,msg);
                    }
                });
    }

    /**
     * Requests the current user's buy list with the user id, page and size 20. The response is
     * expected in the same pool-list type as getAllPoolList but goes to onGetBuyListSuccess.
     */
    public void getBuyPoolList(int page){
        autoServiceApi.getBuyList(Me.info().id,page,20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver(page) {
                    @Override
                    protected void onSuccess(BXResponse response) {

                    }

                    @Override
                    protected void onSuccess(int page, BXResponse response) {
                        if (response instanceof CarIllegalPoolListResponse){
                            CarIllegalPoolListResponse listResponse= (CarIllegalPoolListResponse) response;
                            if (presenter!=null)
                                presenter.onGetBuyListSuccess(page,listResponse);
                        }
                    }

                    @Override
                    protected void onErr(String code, String msg) {
                        if (presenter!=null){
                            presenter.onGetSumListFailed(code,msg);
                        }
                    }
                });
    }

    /**
     * Submits a new entry made of car number, car type and remark. The success callback carries no
     * response data, only the fact that the post went through.
     */
    public void postMyInfo(String carNumber,String carType, String remark){
        autoServiceApi.postMyInfo(carNumber,carType,remark)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        if (presenter!=null){
                            presenter.onPostSuccess();
                        }
                    }

                    @Override
                    protected void onErr(String code, String msg) {
                        if (presenter!=null){
                            presenter.onPostFailed(code,msg);
                        }
                    }
                });
    }

    /**
     * Sends the id with the constant 1 as the second argument. On success the same id is handed
     * back so the presenter can match the result to its item.
     */
    public void repostMyInfo(String id){
        autoServiceApi.repostMyInfo(id,1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        if (presenter!=null){
                            presenter.onRepostSuccess(id);
                        }
                    }

                    @Override
                    protected void onErr(String code, String msg) {
                        if (presenter!=null){
                            presenter.onRepostFailed(code,msg);
                        }
                    }
                });
    }

    /**
     * Sends the id with the constant 3 as the second argument. The id is echoed to onDelSuccess so
     * the presenter knows which entry the result refers to.
     */
    public void delMyInfo(String id){
        autoServiceApi.delMyInfo(id,3)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        if (presenter!=null){
                            presenter.onDelSuccess(id);
                        }
                    }

                    @Override
                    protected void onErr(String code, String msg) {
                        if (presenter!=null){
                            presenter.onDelFailed(code,msg);
                        }
                    }
                });
    }

    /**
     * Fetches one entry's detail by id. Only a CarIllegalDetailResponse reaches the presenter; any
     * other response type is ignored.
     */
    public void getMyDetail(String id){
        autoServiceApi.getMyDetail(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        if (response instanceof CarIllegalDetailResponse){
                            CarIllegalDetailResponse detailResponse= (CarIllegalDetailResponse) response;
                            if (presenter!=null)
                                presenter.onGetMyDetailSuccess(detailResponse);
                        }
                    }

                    @Override
                    protected void onErr(String code, String msg) {
                        if (presenter!=null){
                            presenter.onGetMyDetailFailed(code,msg);
                        }
                    }
                });
    }

    /**
     * Fetches a pool entry's detail and reports it through the same onGetMyDetailSuccess and
     * onGetMyDetailFailed callbacks as getMyDetail.
     */
    public void getPoolDetail(String id){
        autoServiceApi.getPoolDetail(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        if (response instanceof CarIllegalDetailResponse){
                            CarIllegalDetailResponse detailResponse= (CarIllegalDetailResponse) response;
                            if (presenter!=null)
                                presenter.onGetMyDetailSuccess(detailResponse);
                        }
                    }

                    @Override
                    protected void onErr(String code, String msg) {
                        if (presenter!=null){
                            presenter.onGetMyDetailFailed(code,msg);
                        }
                    }
                });
    }

    /**
     * Fetches a buy entry's detail. It has its own success and failure callbacks, so the presenter
     * can tell it apart from the other detail requests.
     */
    public void getBuyDetail(String id){
        autoServiceApi.getBuyDetail(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        if (response instanceof CarIllegalDetailResponse){
                            CarIllegalDetailResponse detailResponse= (CarIllegalDetailResponse) response;
                            if (presenter!=null)
                                presenter.onGetMyBuyDetailSuccess(detailResponse);
                        }
                    }

                    @Override
                    protected void onErr(String code, String msg) {
                        if (presenter!=null){
                            presenter.onGetBuyDetailFailed(code,msg);
                        }
                    }
                });
    }
    /**
     * Queries violations for one vehicle, passing the current user id before the five vehicle
     * fields in the order given.
     */
    public void queryBreak(String  carTypte,String carNumber,String carEngineNum,String carBodyId,String vehicleCode){
        autoServiceApi.queryBreak(Me.info().id, carTypte,carNumber,carEngineNum,carBodyId,vehicleCode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BreakResult>() {
                    @Override
                    protected void onSuccess(BaseResponse<BreakResult> result) {
                        if (presenter!=null){
                            // Only the BreakResult payload is forwarded, not the surrounding
                            // response wrapper.
                            presenter.onQueryBreakRuleSuccess(result.getResult());
                        }
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter!=null){
                            presenter.onQueryBreakResultFailed(code,msg);
                        }
                    }
                });
    }
}
