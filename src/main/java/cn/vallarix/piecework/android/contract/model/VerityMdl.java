/*
 * Submits identity, health and contract records through ApiService.UserMsgCommit and uploads
 * base64 images. Each method runs one request on the io scheduler, returns to the main thread and
 * gives the BaseBean to the callback. Each Subscription joins the inherited composite so onDestory
 * can cancel it. saveUserPersonal and saveUserHealth take backSideUrl and frontSideUrl strings
 * rather than image data; uploadFile is the only method here that sends image content.
 */
package cn.vallarix.piecework.android.contract.model;

import cn.vallarix.piecework.android.bean.BaseBean;
import cn.vallarix.piecework.android.comm.BaseSubscribe;
import cn.vallarix.piecework.android.contract.VerityContract;
import cn.vallarix.piecework.android.service.ApiService;
import cn.vallarix.piecework.android.service.HttpHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerityMdl extends BaseModelImpl implements VerityContract.Model {
    @Override
    public void uploadFile(String base64Img, Callback<BaseBean> callback) {
        // Same endpoint as CenterMdl.uploadFile. base64Img is sent as given.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.UserMsgCommit.class)
                .uploadFile(base64Img)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Runs on the main thread, and the reply is not inspected before the
                        // callback gets it.
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    /**
     * Six strings whose order matters. backSideUrl comes before frontSideUrl in both the signature
     * and the call, so keep the two aligned if either changes.
     */
    @Override
    public void saveUserPersonal(String cardName, String gender, String cardNo, String cardDate, String backSideUrl, String frontSideUrl, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.UserMsgCommit.class)
                .saveUserPersonal(cardName, gender, cardNo, cardDate, backSideUrl, frontSideUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    /**
     * Uses the same back-then-front order as saveUserPersonal, placed after the three work fields.
     */
    @Override
    public void saveUserHealth(String workType, String workNo, String workDate, String backSideUrl, String frontSideUrl, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.UserMsgCommit.class)
                .saveUserHealth(workType, workNo, workDate, backSideUrl, frontSideUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    /**
     * contractList is a single string, so the caller builds whatever list it holds. contractDate
     * is sent first.
     */
    @Override
    public void saveUserContractInfo(String contractDate, String contractList, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.UserMsgCommit.class)
                .saveUserContractInfo(contractDate, contractList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }
}
