/*
 * Main screen of the app, with a bottom bar that switches between four sections: the task center
 * (banner, horizontal model chips and a paged list of receivable tasks), the user's own tasks
 * filtered by a work-state code, the message list, and the profile. init builds every view, popup
 * and picker, chooses the first tab from the intent or the stored user state, and starts a GPS
 * listener; onResume then reloads the banner, the model list and the profile. Requests go through
 * CenterContract.Presenter, and results come back through the View callbacks (set…, onRefresh…,
 * onLoad…, show…Null, dismiss…), which update adapters and the page counters centerPage, piecePage
 * and msgPage. Two full-screen PopupWindows are shared: one shows shop piecework details with a
 * grab or receive button, and the other holds either the finish-task form or a comment view.
 * Dismissing either popup reloads its list from page 1.
 */
package cn.vallarix.piecework.android.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.vallarix.piecework.android.R;
import cn.vallarix.piecework.android.app.PrefsMdl;
import cn.vallarix.piecework.android.bean.AllowReceiptBean;
import cn.vallarix.piecework.android.bean.BannerListBean;
import cn.vallarix.piecework.android.bean.ManagerCommentBean;
import cn.vallarix.piecework.android.bean.MessageListBean;
import cn.vallarix.piecework.android.bean.ModelListBean;
import cn.vallarix.piecework.android.bean.ModelTagListBean;
import cn.vallarix.piecework.android.bean.PieceworkDetailsBean;
import cn.vallarix.piecework.android.bean.PieceworkListBean;
import cn.vallarix.piecework.android.bean.ReceiptDetailsBean;
import cn.vallarix.piecework.android.bean.UserCommentBean;
import cn.vallarix.piecework.android.bean.UserInfoBean;
import cn.vallarix.piecework.android.comm.Constants;
import cn.vallarix.piecework.android.contract.CenterContract;
import cn.vallarix.piecework.android.contract.presenter.CenterPre;
import cn.vallarix.piecework.android.imagepick.ImagePicker;
import cn.vallarix.piecework.android.imagepick.bean.ImageItem;
import cn.vallarix.piecework.android.imagepick.ui.ImageGridActivity;
import cn.vallarix.piecework.android.imagepick.ui.ImagePreviewDelActivity;
import cn.vallarix.piecework.android.imagepick.util.GlideImageLoader;
import cn.vallarix.piecework.android.imagepick.view.CropImageView;
import cn.vallarix.piecework.android.ui.adapter.CenterModelAdapter;
import cn.vallarix.piecework.android.ui.adapter.CenterTaskAdapter;
import cn.vallarix.piecework.android.ui.adapter.CommentModelTypeAdp;
import cn.vallarix.piecework.android.ui.adapter.ImagePickerAdapter;
import cn.vallarix.piecework.android.ui.adapter.ModelTypeAdp;
import cn.vallarix.piecework.android.ui.adapter.MyMsgAdapter;
import cn.vallarix.piecework.android.ui.adapter.MyTaskAdapter;
import cn.vallarix.piecework.android.ui.adapter.PopImageAdapter;
import cn.vallarix.piecework.android.ui.widget.CustomDialog;
import cn.vallarix.piecework.android.ui.widget.LoadMoreListener;
import cn.vallarix.piecework.android.ui.widget.ProgressView;
import cn.vallarix.piecework.android.ui.widget.RefreshRecyclerView;
import cn.vallarix.piecework.android.util.DateUtils;
import cn.vallarix.piecework.android.util.GPSUtils;

import com.idlestar.ratingstar.RatingStarView;
import com.jakewharton.rxbinding.view.RxView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CenterAct extends BaseAct<CenterContract.Presenter> implements CenterContract.View,ImagePickerAdapter.OnRecyclerViewItemClickListener {
    /**
     * Name of the visible section: "center", "task", "msg" or "user". The bottom-bar handlers
     * compare against it so that tapping the current tab does nothing.
     */
    private String bottomType = "center";
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press is always treated as a first press.
     */
    long mExitTime = 0;
    @Override
    protected void setRoot() {
        super.setRoot();
        setContentView(R.layout.act_center);
    }

    @Override
    protected void setToolbar() {

    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The permission request is asynchronous, so on a first launch the GPS call further down
        // runs before the user has answered the dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        }
        // banner is injected through @BindView, so it is already set here and initBanner only
        // configures it. Images arrive later in setBannerListBean.
        initBanner();
        // The presenter has to exist before initBottom and the init methods below, because they
        // issue queries through mPresenter right away.
        mPresenter = new CenterPre(this);
        // Tab selection: a "verity" data extra opens the profile tab. Otherwise the stored
        // userState decides. "00" hands off to VerityAct with an extra chosen by userInfoSts, "01"
        // opens the profile and "02" opens the task center. If neither case matches, or
        // userInfoBean is null, initBottom is never called and the sections keep the visibility
        // given by the layout.
        if ("verity".equals(getIntent().getStringExtra("data"))){
            bottomType = "user";
            initBottom(bottomType);
        }else if (Constants.userInfoBean != null){
            String userState = Constants.userInfoBean.userState;
            if ("00".equals(userState)){
                String userInfoSts = Constants.userInfoBean.userInfoSts;
                    // Each recognised userInfoSts code starts VerityAct and finishes this
                    // activity. There is no return, so the remaining init calls below still run on
                    // the finishing activity, and an unrecognised code leaves the user here with
                    // no tab initialised.
                    if ("0101".equals(userInfoSts)){
                        startAct(VerityAct.class,"");
                        finishAct();
                    }else if ("0102".equals(userInfoSts)){
                        startAct(VerityAct.class,"id");
                        finishAct();
                    }else if ("0103".equals(userInfoSts)){
                        startAct(VerityAct.class,"health");
                        finishAct();
                    }
            }else if ("01".equals(userState)){
                bottomType = "user";
                initBottom(bottomType);
            }else if ("02".equals(userState)){
                bottomType = "center";
                initBottom(bottomType);
            }
        }
        // Order matters from here. initPop2 assigns the popup's RecyclerViews, which initMyTask
        // (through initMyTaskView) and initWidget then configure. initPop must run before
        // setShopPieceworkDetail can fill its fields. initBottom above may already have started
        // list queries, which is why the set… callbacks create an adapter when they find none.
        initBottomClick();
        initCenterModel();
        initCenter();
        initPop2();
        initMyTask();
        initMyMsg();
        initUser(Constants.userInfoBean);
        initPop();
        initImagePicker();
        initWidget();
        // Both callbacks store the position as "longitude,latitude". For example, longitude 116.4
        // and latitude 39.9 give "116.4,39.9". A null Location is ignored, so locationStr keeps
        // its last value. The listener is removed in onDestroy.
        GPSUtils.getInstance(this).getLngAndLat(new GPSUtils.OnLocationResultListener() {
            @Override
            public void onLocationResult(Location location) {
                if (location == null){
                    return;
                }
                locationStr = location.getLongitude()+","+location.getLatitude();
            }

            @Override
            public void OnLocationChange(Location location) {
                if (location == null){
                    return;
                }
                locationStr = location.getLongitude()+","+location.getLatitude();
            }
        });
    }

    /**
     * Runs on every onResume. It refreshes the banner and the model list (setAppModelList then
     * reloads the task-center list) and redraws the profile from Constants.userInfoBean.
     */
    private void getData(){
        mPresenter.queryBannerList();
        mPresenter.queryAppModelList();
        initUser(Constants.userInfoBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after init, so the first display issues these queries in
        // addition to the ones init started.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GPSUtils.getInstance(this).removeListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here instead of being passed to super, so the default back
        // handling never finishes the activity. exit decides whether to quit.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 再按一次退出程序
     */
    public void exit() {
        // Two presses within 1500 ms quit. For example, a press at t=10000 shows the toast and
        // stores 10000, and a second press at t=11200 gives 1200, which is not above 1500, so the
        // activity finishes and System.exit(0) ends the whole process. A second press at t=11600
        // gives 1600, so the toast shows again instead.
        if ((System.currentTimeMillis() - mExitTime) > 1500) {
            Toast.makeText(this, "再按一次退出小件件", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();

        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Public and static, so the last fix is kept at class level and outlives the instance. It
     * stays empty until the first non-null location arrives.
     */
    public static String locationStr = "";

    @BindView(R.id.banner)
    Banner banner;
    /**
     * Position value that ImagePickerAdapter reports for the add-image cell. onItemClick compares
     * against it to tell adding apart from previewing.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * REQUEST_CODE_SELECT and REQUEST_CODE_PREVIEW tell the two picker results apart in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private ImagePicker imagePicker;
    /**
     * Images currently shown in the finish form. The same list instance is handed to adapter in
     * initWidget, and each pick or preview result mutates it before calling setImages again.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private ImagePickerAdapter adapter;
    /**
     * Upper bound on the total number of images. The picker limit is computed as maxImgCount minus
     * the number already selected.
     */
    private int maxImgCount = 9; //允许选择图片最大数
    private boolean contractCanCommit = false;
    /**
     * Images whose upload the presenter has reported through setUploadResult, pruned to those
     * still selected. initUploadUrl turns it into the url list sent on submit.
     */
    private List<ImageItem> contractUrl = new ArrayList<>();
    private List<String> urlStr = new ArrayList<>();
    /**
     * Configures the shared ImagePicker singleton for single-image, cropped selection. The crop
     * frame is 1000x750 and the saved output is 800x600, both a 4:3 ratio, so the crop is scaled
     * down and not distorted.
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪
        imagePicker.setSaveRectangle(false);                  //是否按矩形区域保存
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(1000);                     //裁剪框的宽度，单位像素
        imagePicker.setFocusHeight(750);                    //裁剪框的高度，单位像素
        imagePicker.setOutPutX(800);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(600);                         //保存文件的高度。单位像素
    }

    /**
     * Must run after initPop2, because rv_work_image is looked up in the popup's content view
     * there. The activity registers itself as the item-click listener, which routes taps to
     * onItemClick.
     */
    private void initWidget() {
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        rv_work_image.setLayoutManager(new GridLayoutManager(this, 3));
        rv_work_image.setHasFixedSize(true);
        rv_work_image.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched by both the result code and the request code. 1004 is accepted only
        // together with REQUEST_CODE_SELECT, and 1005 only together with REQUEST_CODE_PREVIEW. Any
        // other result code is ignored without a message.
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Single-select mode yields one new image per pick. It is appended to the images
                // already shown and uploaded on its own through setContractImage; the first image
                // of a form starts a new upload list.
                selImageList.addAll(images);
                adapter.setImages(selImageList);
                // The second argument compares sizes after the append. Starting from an empty
                // form, picking one image gives 1 == 1, so it is true. A second pick gives 2 != 1,
                // so it is false.
                mPresenter.setContractImage(images.get(0), selImageList.size() == images.size());
            } else {
                // Reached when result code 1004 comes back without data or with a request code
                // other than REQUEST_CODE_SELECT.
                showMsg("没有数据");
            }
        } else if (resultCode == 1005) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // The preview screen returns the images that survived deletion, and these replace
                // the form's list as a whole.
                ArrayList<ImageItem>  images = (ArrayList<ImageItem> ) data.getSerializableExtra("extra_image_items");
                selImageList.clear();
                selImageList.addAll(images);
                adapter.setImages(selImageList);
                // Uploaded entries that the user deleted in preview are dropped so they are not
                // submitted. For example, contractUrl [A,B,C] with preview keeping [A,C] removes B
                // at index 1 while the loop runs from index 2 down to 0. contractCanCommit becomes
                // true whenever anything had been uploaded before the pruning.
                int size = contractUrl.size();
                if (size > 0){
                    contractCanCommit = true;
                    // 从后往前遍历，删除时不会越界
                    for (int i = size - 1; i >= 0; i--) {
                        ImageItem imageItem = contractUrl.get(i);
                        if (!selImageList.contains(imageItem)){
                            contractUrl.remove(imageItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Row that holds the manager's star rating. clearPop2 hides it and setManagerComment shows it.
     */
    private LinearLayout ll_progress;
    private LinearLayout ll_operation_bottom;
    /**
     * Builds the second popup, which has two modes. ll_commit_task is the finish-task form (tag
     * grid, image grid, description, confirm) and ll_comment_details is the read-only comment
     * view. Callers toggle the two layouts before showing it. The view references found here are
     * used by later callbacks, so this must run before initMyTask and initWidget.
     */
    private void initPop2() {
        View contentView = getLayoutInflater().inflate(R.layout.pop_comment, null);
        mPopupWindow2 = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow2.setFocusable(true);
        mPopupWindow2.setTouchable(true);
        mPopupWindow2.setOutsideTouchable(true);
        tv_comment_type = contentView.findViewById(R.id.tv_comment_type);
        tv_time_context = contentView.findViewById(R.id.tv_time_context);
        tv_location_context = contentView.findViewById(R.id.tv_location_context);
        tv_cost_comment = contentView.findViewById(R.id.tv_cost_comment);
        tv_start_time = contentView.findViewById(R.id.tv_start_time);
        tv_end_time = contentView.findViewById(R.id.tv_end_time);
        tv_details_user_name = contentView.findViewById(R.id.tv_details_user_name);
        tv_details_user_type = contentView.findViewById(R.id.tv_details_user_type);
        tv_details_user_yourself = contentView.findViewById(R.id.tv_details_user_yourself);
        tv_details_context = contentView.findViewById(R.id.tv_details_context);
        tv_confirm = contentView.findViewById(R.id.tv_confirm);
        tv_cancel_comment = contentView.findViewById(R.id.tv_cancel_comment);
        tv_next = contentView.findViewById(R.id.tv_next);
        et_details_context = contentView.findViewById(R.id.et_details_context);
        ll_progress = contentView.findViewById(R.id.ll_progress);
        ll_operation_bottom = contentView.findViewById(R.id.ll_operation_bottom);
        ll_comment_details = contentView.findViewById(R.id.ll_comment_details);
        ll_commit_task = contentView.findViewById(R.id.ll_commit_task);
        rv_work_image = contentView.findViewById(R.id.rv_work_image);
        rv_work_type= contentView.findViewById(R.id.rv_work_type);
        rv_comment_image = contentView.findViewById(R.id.rv_comment_image);
        rv_comment_type = contentView.findViewById(R.id.rv_comment_type);
        rb_start = contentView.findViewById(R.id.rb_start);
        // Submit: the tag ids selected in modelTypeAdp and the uploaded image urls are each
        // serialised as a JSON array string. For example, ids t1 and t2 become ["t1","t2"], and no
        // uploads become []. Both are sent with userPieceworkId and the description. modelTypeAdp
        // is only built by setModelTagList, so the tag list must have arrived before confirm is
        // pressed.
        RxView.clicks(tv_confirm)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    List<String> selectId = modelTypeAdp.getSelectId();
                    JSONArray jsonArray = new JSONArray(selectId);
                    String details = et_details_context.getText().toString();
                    initUploadUrl();
                    JSONArray jsonArray1 = new JSONArray(urlStr);
                    mPresenter.pieceworkFinish(userPieceworkId,details,jsonArray1.toString(),jsonArray.toString());
                });

        // Cancel only dismisses. The list reload comes from the dismiss listener below.
        RxView.clicks(tv_cancel_comment)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    mPopupWindow2.dismiss();

                });
        // tv_next toggles between two states. While its text starts with "查看", which is how
        // clearPop2 leaves it, a tap requests the manager's comment for commentId and relabels the
        // button. Any other text closes the popup. In the comment view, the first tap therefore
        // loads and the second tap closes.
        RxView.clicks(tv_next)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    if (tv_next.getText().toString().startsWith("查看")){
                        mPresenter.queryManagerComment(commentId);
                        tv_next.setText("完成 >");
                    }else {
                        mPopupWindow2.dismiss();
                    }
                });
        // Every close of this popup reloads the current task tab from page 1. That
        // includes either button, an outside touch, dismissPop and dismissPop2.
        mPopupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Uses the current workState filter and the same flag pair as a tab switch in
                // initBottom.
                piecePage = 1;
                mPresenter.queryUserPieceworkList(true, false, workState,pageSize,piecePage+"");
            }
        });
    }

    /**
     * Rebuilds urlStr from contractUrl in list order. It is cleared first so that repeated confirm
     * taps do not send duplicate urls.
     */
    private void initUploadUrl() {
        urlStr.clear();
        for (ImageItem imageItem: contractUrl){
            urlStr.add(imageItem.url);
        }
    }

    private PopupWindow mPopupWindow;

    /**
     * Builds the shop-piecework detail popup. Its grab and cancel buttons are not wired here:
     * setShopPieceworkDetail binds them each time, because the grab handler needs the detail that
     * was just received.
     */
    private void initPop() {
        View contentView = getLayoutInflater().inflate(R.layout.pop_details, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        tv_type = contentView.findViewById(R.id.tv_type);
        tv_cost = contentView.findViewById(R.id.tv_cost);
        tv_details_state = contentView.findViewById(R.id.tv_details_state);
        tv_details_time = contentView.findViewById(R.id.tv_details_time);
        tv_details_location = contentView.findViewById(R.id.tv_details_location);
        tv_details_my_location = contentView.findViewById(R.id.tv_details_my_location);
        tv_details_presion = contentView.findViewById(R.id.tv_details_presion);
        tv_details_remark = contentView.findViewById(R.id.tv_details_remark);
        tv_get = contentView.findViewById(R.id.tv_get);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        // Closing the detail popup reloads the task center for modelType with the same flags as
        // pull-to-refresh, from page 1.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                centerPage = 1;
                mPresenter.queryUserAllowReceiptList(false, true, modelType, pageSize,
                        centerPage + "");
            }
        });
    }

    /**
     * Banner delay in seconds. initBanner sets 3 * 1000 = 3000 ms, and setBannerListBean reapplies
     * it only when it differs from 3.
     */
    private int showTime = 3;
    /**
     * Page size sent as a string with every paged list query: task center, own tasks and messages.
     */
    private String pageSize = "20";
    /**
     * Sets up autoplay and click handling only. The image urls are supplied later by
     * setBannerListBean, which calls start().
     */
    private void initBanner(){
        banner.setImageLoader(new cn.vallarix.piecework.android.util.GlideImageLoader());
        banner.isAutoPlay(true);
        banner.setDelayTime(showTime * 1000);
        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (bannerBeans != null){
                    // bannerBeans is created non-null at declaration, so the size check is the
                    // guard that matters. It skips a click whose position is past the current
                    // list. Otherwise the matching BannerBean is passed to BridgeWebAct with the
                    // "banner" mode extra.
                    if (bannerBeans.size() > position){
                        BannerListBean.BannerBean banner = bannerBeans.get(position);
                        Intent intent = new Intent(CenterAct.this,BridgeWebAct.class);
                        intent.putExtra("data","banner");
                        intent.putExtra("banner",banner);
                        startActivity(intent);
                    }
                }

            }
        });
    }

    @BindView(R.id.rl_bottom_center)
    RelativeLayout rl_bottom_center;
    @BindView(R.id.iv_center)
    ImageView iv_center;
    @BindView(R.id.tv_bottom_task)
    TextView tv_bottom_task;
    @BindView(R.id.rl_bottom_task)
    RelativeLayout rl_bottom_task;
    @BindView(R.id.iv_my_task)
    ImageView iv_my_task;
    @BindView(R.id.tv_bottom_my_task)
    TextView tv_bottom_my_task;
    @BindView(R.id.rl_bottom_msg)
    RelativeLayout rl_bottom_msg;
    @BindView(R.id.iv_my_msg)
    ImageView iv_my_msg;
    @BindView(R.id.tv_bottom_my_msg)
    TextView tv_bottom_my_msg;
    @BindView(R.id.rl_bottom_user)
    RelativeLayout rl_bottom_user;
    @BindView(R.id.iv_my_user)
    ImageView iv_my_user;
    @BindView(R.id.tv_bottom_user)
    TextView tv_bottom_user;


    /**
     * Each tab handler takes only the first click in any 500 ms window, ignores a tap on the tab
     * already shown, and otherwise records the new tab and lets initBottom switch the section and
     * reload it.
     */
    private void initBottomClick() {
        RxView.clicks(rl_bottom_center)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    if ("center".equals(bottomType)){
                        return;
                    }
                    bottomType = "center";
                    initBottom(bottomType);
                });
        RxView.clicks(rl_bottom_task)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    if ("task".equals(bottomType)){
                        return;
                    }
                    bottomType = "task";
                    initBottom(bottomType);
                });
        RxView.clicks(rl_bottom_msg)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    if ("msg".equals(bottomType)){
                        return;
                    }
                    bottomType = "msg";
                    initBottom(bottomType);
                });
        RxView.clicks(rl_bottom_user)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    if ("user".equals(bottomType)){
                        return;
                    }
                    bottomType = "user";
                    initBottom(bottomType);
                });
    }

    @BindView(R.id.sl_center)
    ScrollView sl_center;
    @BindView(R.id.ll_my_task)
    LinearLayout ll_my_task;
    @BindView(R.id.ll_user)
    LinearLayout ll_user;
    @BindView(R.id.rl_message)
    RelativeLayout rl_message;
    /**
     * Hides all four sections and resets all four icons first, so exactly one section is visible
     * afterwards. A type outside the four cases leaves all of them hidden. Each list tab restarts
     * at page 1 with the tab-switch flag pair. "msg" also refreshes the unread count. "user" sends
     * no request, because the profile is redrawn by getData in onResume.
     */
    private void initBottom(String type) {
        sl_center.setVisibility(View.GONE);
        ll_user.setVisibility(View.GONE);
        ll_my_task.setVisibility(View.GONE);
        rl_message.setVisibility(View.GONE);
        iv_center.setImageResource(R.drawable.icon_taskcenter_unchecked);
        iv_my_task.setImageResource(R.drawable.icon_my_task_unchecked);
        iv_my_msg.setImageResource(R.drawable.icon_my_message_unchecked);
        iv_my_user.setImageResource(R.drawable.icon_personal_center_unchecked);
        switch (type){
            case "center":
                sl_center.setVisibility(View.VISIBLE);
                iv_center.setImageResource(R.drawable.icon_taskcenter_checked);
                centerPage = 1;
                mPresenter.queryUserAllowReceiptList(true,false,modelType,pageSize,"" + centerPage);
                break;
            case "task":
                ll_my_task.setVisibility(View.VISIBLE);
                iv_my_task.setImageResource(R.drawable.icon_my_task_checked);
                piecePage = 1;
                mPresenter.queryUserPieceworkList(true, false, workState,pageSize,piecePage+"");
                break;
            case "msg":
                rl_message.setVisibility(View.VISIBLE);
                iv_my_msg.setImageResource(R.drawable.icon_my_massage_checked);
                msgPage = 1;
                mPresenter.queryUserMessageList(true,false,pageSize,""+msgPage);
                mPresenter.countUnreadMessage("");
                break;
            case "user":
                ll_user.setVisibility(View.VISIBLE);
                iv_my_user.setImageResource(R.drawable.icon_personal_center_checked);
                break;

        }

    }

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_phone)
    TextView tv_user_phone;
    @BindView(R.id.ll_type_1)
    LinearLayout ll_type_1;
    @BindView(R.id.tv_clear)
    TextView tv_clear;
    @BindView(R.id.tv_clear_num)
    TextView tv_clear_num;
    @BindView(R.id.ll_type_2)
    LinearLayout ll_type_2;
    @BindView(R.id.tv_sweep)
    TextView tv_sweep;
    @BindView(R.id.tv_sweep_num)
    TextView tv_sweep_num;
    @BindView(R.id.ll_type_3)
    LinearLayout ll_type_3;
    @BindView(R.id.tv_type_3)
    TextView tv_type_3;
    @BindView(R.id.tv_type_num_3)
    TextView tv_type_num_3;
    @BindView(R.id.tv_identity)
    TextView tv_identity;
    @BindView(R.id.tv_health_card)
    TextView tv_health_card;
    @BindView(R.id.rl_mid_password)
    RelativeLayout rl_mid_password;
    @BindView(R.id.tv_bank_card)
    TextView tv_bank_card;
    @BindView(R.id.rl_bank_card)
    RelativeLayout rl_bank_card;
    @BindView(R.id.rl_get_num)
    RelativeLayout rl_get_num;
    @BindView(R.id.rl_phone)
    RelativeLayout rl_phone;
    @BindView(R.id.rl_logout)
    RelativeLayout rl_logout;
    @BindView(R.id.rl_contract)
    RelativeLayout rl_contract;
    @BindView(R.id.rl_hearth_card)
    RelativeLayout rl_hearth_card;
    @BindView(R.id.rl_identity_card)
    RelativeLayout rl_identity_card;
    @BindView(R.id.tv_contract)
    TextView tv_contract;
    @BindView(R.id.tv_income_num)
    TextView tv_income_num;
    @BindView(R.id.tv_revenue_num)
    TextView tv_revenue_num;
    /**
     * Fills the profile header when a user is present. The click handlers below are registered
     * whether or not it is null. Tag rows are shown by count: for example, two tags show ll_type_1
     * and ll_type_2 and hide ll_type_3. Tag 0 goes to the tv_sweep pair, tag 1 to the tv_clear
     * pair and tag 2 to the tv_type_3 pair. With more than three tags, the row visibility is left
     * unchanged and only the first three are written.
     */
    private void initUser(UserInfoBean userInfoBean) {
        if (userInfoBean != null){
            tv_user_name.setText(userInfoBean.userName);
            tv_user_phone.setText(userInfoBean.phone);
            if (userInfoBean.getUserTagList() != null){
                if (userInfoBean.getUserTagList().size() > 0){
                    if (userInfoBean.getUserTagList().size() == 3){
                        ll_type_3.setVisibility(View.VISIBLE);
                        ll_type_2.setVisibility(View.VISIBLE);
                        ll_type_1.setVisibility(View.VISIBLE);
                    }else if (userInfoBean.getUserTagList().size() == 2){
                        ll_type_3.setVisibility(View.GONE);
                        ll_type_2.setVisibility(View.VISIBLE);
                        ll_type_1.setVisibility(View.VISIBLE);
                    }else if (userInfoBean.getUserTagList().size() == 1){
                        ll_type_3.setVisibility(View.GONE);
                        ll_type_2.setVisibility(View.GONE);
                        ll_type_1.setVisibility(View.VISIBLE);
                    }else if (userInfoBean.getUserTagList().size() == 0){
                        ll_type_3.setVisibility(View.GONE);
                        ll_type_2.setVisibility(View.GONE);
                        ll_type_1.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < userInfoBean.getUserTagList().size(); i++) {
                        if (i == 0){
                            tv_sweep.setText(userInfoBean.getUserTagList().get(i).tagName);
                            tv_sweep_num.setText(userInfoBean.getUserTagList().get(i).tagCount);
                        }else if (i == 1){
                            tv_clear.setText(userInfoBean.getUserTagList().get(i).tagName);
                            tv_clear_num.setText(userInfoBean.getUserTagList().get(i).tagCount);
                        }else if (i == 2){
                            tv_type_3.setText(userInfoBean.getUserTagList().get(i).tagName);
                            tv_type_num_3.setText(userInfoBean.getUserTagList().get(i).tagCount);
                        }
                    }
                }
            }
            tv_income_num.setText(userInfoBean.dayIncome);
            tv_revenue_num.setText(userInfoBean.totalIncome);
        }
        // Each profile row opens its screen through startAct with a mode extra. Identity, health
        // and contract all go to DetailsAct and differ only in that extra.
        RxView.clicks(rl_identity_card)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    startAct(DetailsAct.class,"card");
                });
        RxView.clicks(rl_hearth_card)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    startAct(DetailsAct.class,"health");
                });
        RxView.clicks(rl_contract)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    startAct(DetailsAct.class,"contract");
                });
        RxView.clicks(rl_logout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    showDelDialog();
                });
        RxView.clicks(rl_get_num)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    startAct(IncomeAct.class,"");
                });
        RxView.clicks(rl_bank_card)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    startAct(BankCardAct.class,"");
                });
    }

    CustomDialog.Builder delBuilder;
    Dialog delDialog;
    /**
     * Dims the window to 0.6 alpha while the dialog is open, and both buttons restore it to 1.0.
     * The dialog is not cancelable, so it can only be closed through a button and the dimming is
     * always undone.
     */
    private void showDelDialog() {
        setWindowTranslucent(0.6f);
        delBuilder = new CustomDialog.Builder(this);
        delBuilder.setTitle("确定要退出登录吗？")
                .setLiftClickListener(getString(R.string.operate_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                setWindowTranslucent(1.0f);
                            }
                        })
                .setRightClickListener(getString(R.string.operate_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                //清空token；
                                mPresenter.managerLogout();
                                PrefsMdl.setSessionKey("");
                                Constants.TOKEN = "";
                                //跳转登录页面
                                startAct(LoginAct.class,null);
                                finishAct();
                                dialog.dismiss();
                                setWindowTranslucent(1.0f);
                            }
                        });
        delDialog = delBuilder.create();
        delDialog.setCancelable(false);
        delDialog.show();
    }

    private MyMsgAdapter myMsgAdapter;
    @BindView(R.id.rv_message)
    RefreshRecyclerView rv_message;
    @BindView(R.id.srl_message)
    SwipeRefreshLayout srl_message;
    @BindView(R.id.tv_all_read)
    TextView tv_all_read;
    /**
     * Current message page. Refresh and reloadMsg reset it to 1, load-more advances it, and
     * onRefreshMessage sets it back to 1.
     */
    private int msgPage = 1;
    /**
     * The mark-all-read call is sent only while setMsgCount has reported unread messages. The
     * adapter routes every message tap to clickMsg. The unread count is requested once here and
     * again on each switch to the message tab.
     */
    private void initMyMsg() {
        initMyMsgView();
        RxView.clicks(tv_all_read)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    if (newMsgCount > 0){
                        mPresenter.messageRead("");
                    }
                });
        myMsgAdapter = new MyMsgAdapter(this);
        myMsgAdapter.setOnClickListener(new MyMsgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MessageListBean.MessageBean message) {
                clickMsg(message);
            }
        });
        rv_message.setAdapter(myMsgAdapter);
        mPresenter.countUnreadMessage("");
    }

    /**
     * A message is marked read before its remark is parsed. If the remark is not valid JSON, the
     * exception is printed and nothing else happens, but the read mark has already been sent. Type
     * "01" fetches the shop piecework, whose detail popup opens in setShopPieceworkDetail. Type
     * "02" opens the comment view of the second popup at once and fills it as the detail and
     * comment responses arrive. Any other type only marks the message read.
     */
    public void clickMsg(MessageListBean.MessageBean message) {
        if (message == null){
            showMsg("该消息异常，请联系管理员！");
            return;
        }
        mPresenter.messageRead(message.messageId);
        JSONObject jsonObject1 = null;
        try {
            jsonObject1 = new JSONObject(message.remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject1 == null){
            return;
        }
        if ("01".equals(message.messageType)){
            // optString returns an empty string when the key is missing, so the detail query still
            // goes out in that case.
            String storePieceworkId = jsonObject1.optString("storePieceworkId");
            mPresenter.queryShopPieceworkDetail(storePieceworkId);
        }else if ("02".equals(message.messageType)){
            String commentType = jsonObject1.optString("commentType");
            // Stored so that the popup's buttons and any later query refer to the task named in
            // this message.
            userPieceworkId = jsonObject1.optString("userPieceworkId");
            tv_details_user_yourself.setVisibility(View.GONE);//执行者过来查看评论
            mPresenter.queryUserPieceworkDetail(userPieceworkId);
            ll_comment_details.setVisibility(View.VISIBLE);
            ll_commit_task.setVisibility(View.GONE);
            mPresenter.queryUserComment(userPieceworkId,commentType);
            mPopupWindow2.showAtLocation(ll_my_task, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Pull-to-refresh requests page 1 with the refresh flag pair, and load-more bumps msgPage
     * before requesting. For example, after page 1 a scroll to the end asks for "2". The foot
     * views are the loading indicator and the end text that onLoadMessage(true) reveals.
     */
    private void initMyMsgView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_message.setLayoutManager(linearLayoutManager);
        srl_message.setColorSchemeResources(R.color.color_bg_yellow, R.color.color_bg_yellow,
                R.color.color_bg_yellow);
        ProgressView progressView = new ProgressView(this);
        progressView.setIndicatorId(14);
        progressView.setIndicatorColor(Color.parseColor("#F3B033"));
        rv_message.setFootLoadingView(progressView);
        TextView emptyView = new TextView(this);
        emptyView.setText("--  这是我的底线  --");
        rv_message.setFootEndView(emptyView);
        srl_message.setEnabled(true);
        srl_message.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                msgPage = 1;
                mPresenter.queryUserMessageList(false, true,pageSize,""+msgPage);
            }
        });
        rv_message.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                msgPage = msgPage + 1;
                mPresenter.queryUserMessageList(false, false,pageSize,""+msgPage);
            }
        });
    }

    private MyTaskAdapter myTaskAdapter;
    @BindView(R.id.rv_my_task)
    RefreshRecyclerView rv_my_task;
    @BindView(R.id.srl_my_task)
    SwipeRefreshLayout srl_my_task;
    @BindView(R.id.ll_doing)
    LinearLayout ll_doing;
    @BindView(R.id.tv_doing)
    TextView tv_doing;
    @BindView(R.id.ll_done)
    LinearLayout ll_done;
    @BindView(R.id.tv_done)
    TextView tv_done;
    @BindView(R.id.ll_wait)
    LinearLayout ll_wait;
    @BindView(R.id.tv_wait)
    TextView tv_wait;
    @BindView(R.id.ll_test)
    LinearLayout ll_test;
    @BindView(R.id.tv_test)
    TextView tv_test;
    /**
     * Filter code for the own-task list. Its initial value is "03", and taskStateChange labels the
     * codes "01" to "04".
     */
    private String workState = "03";
    /**
     * Task that the second popup refers to. It is set when the popup is opened from a task row or
     * a message, and the confirm handler sends it.
     */
    private String userPieceworkId = "";
    /**
     * The four filter tabs follow the same pattern: a throttled tap on the current filter is
     * ignored, and otherwise workState is set and taskStateChange reloads from page 1 and
     * highlights the tab.
     */
    private void initMyTask() {
        initMyTaskView();
        //执行中
        RxView.clicks(ll_doing)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    if ("01".equals(workState)){
                        return;
                    }
                    workState = "01";
                    taskStateChange(workState);

                });
        //已完成
        RxView.clicks(ll_done)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    if ("02".equals(workState)){
                        return;
                    }
                    workState = "02";
                    taskStateChange(workState);
                });
        //待完成
        RxView.clicks(ll_wait)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    if ("03".equals(workState)){
                        return;
                    }
                    workState = "03";
                    taskStateChange(workState);
                });
        //待验收
        RxView.clicks(ll_test)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    if ("04".equals(workState)){
                        return;
                    }
                    workState = "04";
                    taskStateChange(workState);
                });
        myTaskAdapter = new MyTaskAdapter(this);
        myTaskAdapter.setOnClickListener(new MyTaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PieceworkListBean.Piecework data, int type) {
                // Type 1 depends on the task status. "00" starts the task. "01" opens the finish
                // form: it requests the model's tag list (which builds modelTypeAdp) and the task
                // detail, and resets the description, images and uploaded urls so that nothing
                // carries over from an earlier form. Any other status does nothing.
                if (type == 1){
                    if ("00".equals(data.pieceworkStatus)){
                        mPresenter.pieceworkBegin(data.userPieceworkId);
                    }else if ("01".equals(data.pieceworkStatus)){
                        mPresenter.queryModelTagList(data.pieceworkModelCode);
                        mPresenter.queryUserPieceworkDetail(data.userPieceworkId);
                        ll_comment_details.setVisibility(View.GONE);
                        ll_commit_task.setVisibility(View.VISIBLE);
                        tv_details_user_name.setText(Constants.userInfoBean.userName);
                        tv_details_user_type.setText("执行者");
                        tv_details_user_yourself.setVisibility(View.VISIBLE);
                        userPieceworkId = data.userPieceworkId;
                        et_details_context.setText("");
                        // The adapter gets a fresh empty list while selImageList is cleared
                        // separately. The next pick or preview result passes selImageList back to
                        // the adapter.
                        adapter.setImages(new ArrayList<>());
                        selImageList.clear();
                        contractUrl.clear();
                        mPopupWindow2.showAtLocation(ll_my_task, Gravity.CENTER, 0, 0);
                    }
                }else {
                    // Types 2 and 3 open the read-only comment view and request comment type "02"
                    // or "01" respectively. Type 4 asks to leave the task and opens no popup.
                    tv_details_user_yourself.setVisibility(View.GONE);
                    mPresenter.queryUserPieceworkDetail(data.userPieceworkId);
                    userPieceworkId = data.userPieceworkId;
                    if (type == 2){
                        ll_comment_details.setVisibility(View.VISIBLE);
                        ll_commit_task.setVisibility(View.GONE);
                        mPresenter.queryUserComment(data.userPieceworkId,"02");
                        mPopupWindow2.showAtLocation(ll_my_task, Gravity.CENTER, 0, 0);
                    }else if (type == 3){
                        ll_comment_details.setVisibility(View.VISIBLE);
                        ll_commit_task.setVisibility(View.GONE);
                        mPresenter.queryUserComment(data.userPieceworkId,"01");
                        mPopupWindow2.showAtLocation(ll_my_task, Gravity.CENTER, 0, 0);
                    }else if (type == 4){
                        mPresenter.pieceworkLeave(data.userPieceworkId);
                    }
                }
            }
        });
        rv_my_task.setAdapter(myTaskAdapter);
    }

    /**
     * The own-task list follows the same refresh and load-more pattern as the message list, using
     * piecePage and workState. The four popup grids are also laid out here, with four columns for
     * tags and three for images. These views come from initPop2, so that method must have run
     * first.
     */
    private void initMyTaskView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_my_task.setLayoutManager(linearLayoutManager);
        srl_my_task.setColorSchemeResources(R.color.color_bg_yellow, R.color.color_bg_yellow,
                R.color.color_bg_yellow);
        ProgressView progressView = new ProgressView(this);
        progressView.setIndicatorId(14);
        progressView.setIndicatorColor(Color.parseColor("#F3B033"));
        rv_my_task.setFootLoadingView(progressView);
        TextView emptyView = new TextView(this);
        emptyView.setText("- 到底了 -");
        rv_my_task.setFootEndView(emptyView);
        srl_my_task.setEnabled(true);
        srl_my_task.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                piecePage = 1;
                mPresenter.queryUserPieceworkList(false, true, workState,pageSize,piecePage+"");
            }
        });
        rv_my_task.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                piecePage = piecePage + 1;
                mPresenter.queryUserPieceworkList(false, false, workState,pageSize,piecePage+"");
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rv_work_type.setLayoutManager(layoutManager);
        rv_work_type.setHasFixedSize(true);
        rv_work_type.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 3);
        rv_work_image.setLayoutManager(layoutManager2);
        rv_work_image.setHasFixedSize(true);
        rv_work_image.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager3 = new GridLayoutManager(this, 4);
        rv_comment_type.setLayoutManager(layoutManager3);
        rv_comment_type.setHasFixedSize(true);
        rv_comment_type.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager4 = new GridLayoutManager(this, 3);
        rv_comment_image.setLayoutManager(layoutManager4);
        rv_comment_image.setHasFixedSize(true);
        rv_comment_image.setNestedScrollingEnabled(false);
    }

    private int piecePage = 1;
    /**
     * Resets to page 1, clears every tab colour, sends the query, and then highlights the chosen
     * tab and sets the heading text. A code outside "01" to "04" still triggers the query but
     * leaves no tab highlighted and the heading unchanged.
     */
    private void taskStateChange(String state) {
        piecePage = 1;
        tv_wait.setTextColor(getResourceColor(R.color.color_text_title));
        tv_doing.setTextColor(getResourceColor(R.color.color_text_title));
        tv_done.setTextColor(getResourceColor(R.color.color_text_title));
        tv_test.setTextColor(getResourceColor(R.color.color_text_title));
        mPresenter.queryUserPieceworkList(true, false, state,pageSize,piecePage+"");
        switch (state){
            case "01":
                tv_doing.setTextColor(getResourceColor(R.color.color_bg_yellow));
                tv_task_type.setText("执行中");
                break;
            case "02":
                tv_done.setTextColor(getResourceColor(R.color.color_bg_yellow));
                tv_task_type.setText("已完成");
                break;
            case "03":
                tv_wait.setTextColor(getResourceColor(R.color.color_bg_yellow));
                tv_task_type.setText("待完成");
                break;
            case "04":
                tv_test.setTextColor(getResourceColor(R.color.color_bg_yellow));
                tv_task_type.setText("待验收");
                break;
                default:
                    break;
        }
    }

    @BindView(R.id.iv_heard_default)
    ImageView iv_heard_default;
    @BindView(R.id.rv_center_model)
    RecyclerView rv_center_model;
    @BindView(R.id.rv_center_task)
    RefreshRecyclerView rv_center_task;
    @BindView(R.id.srl_center)
    SwipeRefreshLayout srl_center;
    @BindView(R.id.tv_task_type)
    TextView tv_task_type;
    private CenterTaskAdapter centerTaskAdapter;
    /**
     * Current task-center page, shared by refresh, load-more, model chips, popup dismissal and
     * setAppModelList.
     */
    private int centerPage = 1;
    /**
     * Refresh reloads page 1 of the current modelType, and load-more advances centerPage before
     * requesting. Tapping a task fetches its shop detail, and the result opens the detail popup.
     */
    private void initCenter() {
        initCenterRecycle();
        srl_center.setEnabled(true);
        srl_center.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                centerPage = 1;
                mPresenter.queryUserAllowReceiptList(false,true,modelType,pageSize,"" + centerPage);
            }
        });
        rv_center_task.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                centerPage = centerPage + 1;
                mPresenter.queryUserAllowReceiptList(false,false,modelType,pageSize,"" + centerPage);
            }
        });
        centerTaskAdapter = new CenterTaskAdapter(this);
        centerTaskAdapter.setOnClickListener(new CenterTaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AllowReceiptBean.ReceiptBean data, boolean scan) {
                // The field holds the whole tapped ReceiptBean; the query takes its
                // storePieceworkId string.
                selectedReceipt = data;
                mPresenter.queryShopPieceworkDetail(data.storePieceworkId);
            }
        });
        rv_center_task.setAdapter(centerTaskAdapter);
    }

    /**
     * Only the task list and its footers are set up here. rv_center_model gets its horizontal
     * layout in initCenterModel.
     */
    private void initCenterRecycle() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_center_task.setLayoutManager(linearLayoutManager);
        srl_center.setColorSchemeResources(R.color.color_bg_yellow, R.color.color_bg_yellow,
                R.color.color_bg_yellow);
        ProgressView progressView = new ProgressView(this);
        progressView.setIndicatorId(14);
        progressView.setIndicatorColor(Color.parseColor("#F3B033"));
        rv_center_task.setFootLoadingView(progressView);
        TextView emptyView = new TextView(this);
        emptyView.setText("- 到底了 -");
        rv_center_task.setFootEndView(emptyView);
    }

    private List<String> bannerList = new ArrayList<>();
    private List<BannerListBean.BannerBean> bannerBeans = new ArrayList<>();
    @Override
    public void setBannerListBean(BannerListBean data) {
        // A null response hides the banner. Otherwise the beans are copied and their urls
        // extracted in the same order, so a click position maps to the bean at that index. For
        // example, two beans give two urls and a visible banner, while zero beans hide it.
        if (data == null){
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        bannerBeans.clear();
        bannerBeans.addAll(data.getBannerList());
        bannerList.clear();
        for (int i = 0; i < bannerBeans.size(); i++) {
            bannerList.add(bannerBeans.get(i).url);
        }
        if (bannerList.size() == 0){
            banner.setVisibility(View.GONE);
        }else {
            banner.setVisibility(View.VISIBLE);
        }
        banner.setImages(bannerList);
        // The delay is reapplied only when showTime has moved away from the 3 seconds already set
        // in initBanner.
        if (showTime != 3){
            banner.setDelayTime(showTime * 1000);
        }
        banner.start();
    }

    @Override
    public void setImageUrl(String contractImage, String contractType) {

    }

    @Override
    public void setAppModelList(ModelListBean data) {
        // This runs on every onResume through getData, so each return to the screen reselects the
        // first model and reloads its list. With an empty model list nothing changes, and
        // modelType keeps its value, which is "" before the first load.
        if (data != null){
            if (data.getModelList().size() > 0){
                // The second argument 0 marks the first chip as selected, matching the reselected
                // modelType.
                modelType = data.getModelList().get(0).modelCode;
                centerPage = 1;
                mPresenter.queryUserAllowReceiptList(false,true,modelType,pageSize,"" + centerPage);
                modelBeans.clear();
                modelBeans.addAll(data.getModelList());
                centerModelAdapter.setActivityData(modelBeans,0);
            }
        }
    }

    /**
     * Builds a fallback adapter when a result arrives before initCenter has created one, then
     * hands the list to the adapter.
     */
    @Override
    public void setUserAllowReceipt(List<AllowReceiptBean.ReceiptBean> list) {
        if (centerTaskAdapter == null){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_center_task.setLayoutManager(linearLayoutManager);
            centerTaskAdapter = new CenterTaskAdapter(this);
            rv_center_task.setAdapter(centerTaskAdapter);
        }
        centerTaskAdapter.setActivityData(list);
    }

    /**
     * Ends both the list's own refresh state and the swipe spinner, and pins the page back to 1.
     */
    @Override
    public void onRefreshUserAllow() {
        rv_center_task.refreshComplete();
        srl_center.setRefreshing(false);
        centerPage = 1;
    }

    /**
     * Empties the task-center list and stops the spinner.
     */
    @Override
    public void showUserAllowNull(boolean isShow) {
        centerTaskAdapter.setActivityData(new ArrayList<>());
        srl_center.setRefreshing(false);
    }

    /**
     * When the last page has been reached, the end footer ("- 到底了 -") is shown. Otherwise the
     * loading footer finishes and a further load-more can fire.
     */
    @Override
    public void onloadcUserAllow(boolean isEnd) {
        if (isEnd){
            rv_center_task.loadMoreEnd();
        }else {
            rv_center_task.loadMoreComplete();
        }
    }

    /**
     * Same fallback as setUserAllowReceipt, for the own-task list.
     */
    @Override
    public void setPieceWork(List<PieceworkListBean.Piecework> list) {
        if (myTaskAdapter == null){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_my_task.setLayoutManager(linearLayoutManager);
            myTaskAdapter = new MyTaskAdapter(this);
            rv_my_task.setAdapter(myTaskAdapter);
        }
        myTaskAdapter.setActivityData(list);
    }

    /**
     * Ends the refresh animations of the own-task list and returns piecePage to 1.
     */
    @Override
    public void onRefreshUserPiece() {
        rv_my_task.refreshComplete();
        srl_my_task.setRefreshing(false);
        piecePage = 1;
    }

    /**
     * End of data shows the end footer. Otherwise the list is ready for another load-more.
     */
    @Override
    public void onLoadUserPiece(boolean isEnd) {
        if (isEnd){
            rv_my_task.loadMoreEnd();
        }else {
            rv_my_task.loadMoreComplete();
        }
    }

    /**
     * Empties the own-task list and stops its spinner.
     */
    @Override
    public void showUserPieceNull(boolean isShow) {
        myTaskAdapter.setActivityData(new ArrayList<>());
        srl_my_task.setRefreshing(false);
    }

    /**
     * Same fallback as the other list callbacks, for the message list.
     */
    @Override
    public void setMessageList(List<MessageListBean.MessageBean> list) {
        if (myMsgAdapter == null){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_message.setLayoutManager(linearLayoutManager);
            myMsgAdapter = new MyMsgAdapter(this);
            rv_message.setAdapter(myMsgAdapter);
        }
        myMsgAdapter.setActivityData(list);
    }

    /**
     * End of data shows the "这是我的底线" footer. Otherwise the list is ready for another load-more.
     */
    @Override
    public void onLoadMessage(boolean isEnd) {
        if (isEnd){
            rv_message.loadMoreEnd();
        }else {
            rv_message.loadMoreComplete();
        }
    }

    /**
     * Ends the message refresh animations and returns msgPage to 1.
     */
    @Override
    public void onRefreshMessage() {
        rv_message.refreshComplete();
        srl_message.setRefreshing(false);
        msgPage = 1;
    }

    /**
     * Empties the message list and stops its spinner.
     */
    @Override
    public void showMsgNull(boolean isShow) {
        myMsgAdapter.setActivityData(new ArrayList<>());
        srl_message.setRefreshing(false);
    }

    private List<ModelListBean.ModelBean> modelBeans = new ArrayList<>();
    private CenterModelAdapter centerModelAdapter;
    /**
     * Model code used to filter the task center. It is empty until setAppModelList or a chip tap
     * sets it.
     */
    private String modelType = "";
    /**
     * Horizontal chip row. A tap stores the chip's code as modelType, marks the chip as selected,
     * and reloads the task center from page 1 with the tab-switch flag pair.
     */
    public void initCenterModel(){
        centerModelAdapter = new CenterModelAdapter(this);
        centerModelAdapter.setOnClickListener(new CenterModelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String data, int position) {
                modelType = data;
                centerPage = 1;
                centerModelAdapter.setSelect(position);
                mPresenter.queryUserAllowReceiptList(true,false,modelType,pageSize,"" + centerPage);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_center_model.setLayoutManager(linearLayoutManager);
        rv_center_model.setAdapter(centerModelAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Any position other than the add cell opens the preview with all current images and the
        // tapped index. The result returns with result code 1005.
        if (position != IMAGE_ITEM_ADD) {
            //预览已选图片
            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
            intent.putExtra("selected_image_position", position);
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        } else {
            // Without camera permission, the request is made and the tap is dropped, so the user
            // has to tap the add cell again after granting.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        1);
                return;
            }
            //选择图片，限制剩余可选数量
            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
            startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_SELECT);
        }
    }

    /**
     * Last task tapped in the task-center list, stored by the item-click handler in initCenter.
     */
    private AllowReceiptBean.ReceiptBean selectedReceipt;

    @Override
    public void setShopPieceworkDetail(ReceiptDetailsBean data) {
        // Clears the previous task's text first. Status codes "01" to "06" each have a label, and
        // any other code leaves the status blank.
        clearPop();
        tv_type.setText(data.pieceworkModelName);
        if ("01".equals(data.pieceworkStatus)){
            tv_details_state.setText("待抢单");
        }else if ("02".equals(data.pieceworkStatus)){
            tv_details_state.setText("待接单");
        }else if ("03".equals(data.pieceworkStatus)){
            tv_details_state.setText("待完成");
        }else if ("04".equals(data.pieceworkStatus)){
            tv_details_state.setText("执行中");
        }else if ("05".equals(data.pieceworkStatus)){
            tv_details_state.setText("待验收");
        }else if ("06".equals(data.pieceworkStatus)){
            tv_details_state.setText("已完成");
        }
        tv_details_time.setText(DateUtils.formatDate(data.pieceworkDate,"yyyy-MM-dd"));
        tv_cost.setText(data.pieceworkPrice);
        tv_details_location.setText(data.pieceworkStoreName);
        tv_details_my_location.setText(data.pieceworkStoreAddress);
        tv_details_remark.setText(data.remark);
        tv_details_presion.setText(data.pieceworkAssignUser);
        // Only "01" and "02" relabel the action button. clearPop does not reset tv_get, so for
        // other statuses it keeps whatever label it had before.
        if ("01".equals(data.pieceworkStatus)){
            tv_get.setText("抢单");
        }else if ("02".equals(data.pieceworkStatus)){
            tv_get.setText("接单");
        }
        // The request carries a ReceiptBean with only storePieceworkId filled. Status "01" grabs,
        // "02" receives, and any other status sends nothing. The popup is dismissed in every case,
        // and its dismiss listener reloads the task center.
        RxView.clicks(tv_get)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    AllowReceiptBean allowReceiptBean = new AllowReceiptBean();
                    AllowReceiptBean.ReceiptBean receiptBean = allowReceiptBean.new ReceiptBean();
                    receiptBean.storePieceworkId = data.storePieceworkId;
                    if ("01".equals(data.pieceworkStatus)){
                        mPresenter.pieceworkGrab(receiptBean);
                    }else if ("02".equals(data.pieceworkStatus)){
                        mPresenter.pieceworkReceipt(receiptBean);
                    }
                    mPopupWindow.dismiss();
                });
        RxView.clicks(tv_cancel)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    mPopupWindow.dismiss();
                });
        // Anchored on the task-center view, including when it is opened from a message tap.
        mPopupWindow.showAtLocation(sl_center, Gravity.CENTER, 0, 0);
    }

    private TextView tv_details_state;
    private TextView tv_details_time;
    private TextView tv_details_location;
    private TextView tv_details_my_location;
    private TextView tv_details_presion;
    private TextView tv_details_remark;
    private TextView tv_get;
    private TextView tv_cancel;
    private TextView tv_type;
    private TextView tv_cost;

    /**
     * Blanks every text field that setShopPieceworkDetail fills, except the action button.
     */
    public void clearPop(){
        tv_type.setText("");
        tv_details_state.setText("");
        tv_details_time.setText("");
        tv_cost.setText("");
        tv_details_location.setText("");
        tv_details_my_location.setText("");
        tv_details_remark.setText("");
        tv_details_presion.setText("");
    }
    private TextView tv_next;
    private EditText et_details_context;

    /**
     * Fills the task header of the second popup. The date is formatted with minutes and the start
     * and end times as "HH:mm" only.
     */
    @Override
    public void setUserPieceDetails(PieceworkDetailsBean data) {
        tv_comment_type.setText(data.pieceworkModelName);
        tv_time_context.setText(DateUtils.formatDate(data.pieceworkDate,"yyyy-MM-dd HH:mm"));
        tv_location_context.setText(data.pieceworkStoreName);
        tv_cost_comment.setText(data.pieceworkPrice);
        tv_start_time.setText(DateUtils.formatDate(data.startTime,"HH:mm"));
        tv_end_time.setText(DateUtils.formatDate(data.endTime,"HH:mm"));

    }

    /**
     * Id of the executor comment currently shown. The tv_next handler sends it to fetch the
     * manager's comment.
     */
    private String commentId = "";
    /**
     * Resets the comment view through clearPop2 first, which also puts tv_next back into its
     * load-manager-comment state. A null image list becomes empty, and the tag list is passed on
     * as received. Both grids get new adapters.
     */
    @Override
    public void setUserComment(UserCommentBean data) {
        clearPop2();
        List<String> commentImgList = data.getCommentImgList();
        if (commentImgList == null){
            commentImgList = new ArrayList<>();
        }
        commentId = data.getCommentId();
        popImageAdapter = new PopImageAdapter(this,commentImgList);
        rv_comment_image.setAdapter(popImageAdapter);
        List<String> commentTagList = data.getCommentTagList();
        commentModelTypeAdp = new CommentModelTypeAdp(this, commentTagList,true);
        rv_comment_type.setAdapter(commentModelTypeAdp);
        tv_details_user_name.setText(data.getUserName());
        tv_details_user_type.setText("执行者");
        tv_details_user_yourself.setVisibility(View.GONE);
        tv_details_context.setText(data.getDescription());
    }

    /**
     * Returns the comment view to an empty executor comment. It hides the rating row and restores
     * tv_next's initial label, which the tv_next handler matches by its prefix.
     */
    public void clearPop2(){
        commentId = "";
        popImageAdapter = new PopImageAdapter(this,new ArrayList<>());
        rv_comment_image.setAdapter(popImageAdapter);
        commentModelTypeAdp = new CommentModelTypeAdp(this, new ArrayList<>(),true);
        rv_comment_type.setAdapter(commentModelTypeAdp);
        tv_details_user_name.setText("");
        tv_details_user_type.setText("执行者");
        tv_details_user_yourself.setVisibility(View.GONE);
        tv_details_context.setText("");
        tv_next.setText("查看管理员评价 >");
        ll_progress.setVisibility(View.GONE);
    }
    private LinearLayout ll_commit_task;
    /**
     * Replaces the executor's comment with the manager's in the same grids and text fields, marks
     * the author as the manager, and shows the rating row. The star value is parsed from its
     * string form; for example, "4.5" gives a 4.5 rating.
     */
    @Override
    public void setManagerComment(ManagerCommentBean data) {
        List<String> commentImgList = data.getCommentImgList();

        popImageAdapter = new PopImageAdapter(this,commentImgList);
        rv_comment_image.setAdapter(popImageAdapter);
        List<String> commentTagList = data.getCommentTagList();
        commentModelTypeAdp = new CommentModelTypeAdp(this, commentTagList,true);
        rv_comment_type.setAdapter(commentModelTypeAdp);
        tv_details_user_name.setText(data.getManagerName());
        tv_details_user_type.setText("管理者");
        tv_details_user_yourself.setVisibility(View.GONE);
        tv_details_context.setText(data.getDescription());
        ll_progress.setVisibility(View.VISIBLE);
        rb_start.setRating(Float.parseFloat(data.getStar()));
    }

    /**
     * Reloads the own-task list from page 1 with the refresh flag pair.
     */
    @Override
    public void refreshUserPieceData() {
        piecePage = 1;
        mPresenter.queryUserPieceworkList(false, true, workState,pageSize,piecePage+"");
    }

    /**
     * Closes the second popup, whose dismiss listener requests page 1 of the current filter, and
     * then requests a refresh as well.
     */
    @Override
    public void dismissPop() {
        mPopupWindow2.dismiss();
        refreshUserPieceData();
    }

    private TextView tv_confirm;
    private PopupWindow mPopupWindow2;
    private LinearLayout ll_comment_details;
    private TextView tv_details_user_type;
    private TextView tv_details_user_yourself;
    private TextView tv_details_context;
    private TextView tv_comment_type;
    private TextView tv_time_context;
    private TextView tv_location_context;
    private TextView tv_cost_comment;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_details_user_name;
    private TextView tv_cancel_comment;

    private RecyclerView rv_work_type;
    private RecyclerView rv_work_image;
    private RecyclerView rv_comment_type;
    private RecyclerView rv_comment_image;
    private ModelTypeAdp modelTypeAdp;
    private CommentModelTypeAdp commentModelTypeAdp;
    private PopImageAdapter popImageAdapter;
    private RatingStarView rb_start;
    /**
     * Builds the selectable tag grid for the finish form. The confirm handler reads the chosen ids
     * from this adapter.
     */
    @Override
    public void setModelTagList(ModelTagListBean data) {
        modelTypeAdp = new ModelTypeAdp(this, data.getBannerList(),false);
        rv_work_type.setAdapter(modelTypeAdp);
    }

    /**
     * Stores the presenter's verdict on whether the form may be submitted.
     */
    @Override
    public void setCanCommitContract(boolean isCan) {
        contractCanCommit = isCan;
    }

    @Override
    public void setUploadResult(List<ImageItem> s) {
        // The uploaded list is replaced, not merged, keeping only the images still in the form.
        contractUrl.clear();
        // Example: if the upload reports [A,B] but the user has since removed B from the form,
        // contractUrl becomes [A].
        for (ImageItem item : s) {
            if (selImageList.contains(item)) {
                contractUrl.add(item);
            }
        }
    }

    /**
     * Closes the second popup without an extra refresh. The dismiss listener still reloads the
     * task list.
     */
    @Override
    public void dismissPop2() {
        mPopupWindow2.dismiss();
    }

    /**
     * Reloads the message list from page 1 with the refresh flag pair.
     */
    @Override
    public void reloadMsg() {
        msgPage = 1;
        mPresenter.queryUserMessageList(false, true, pageSize,""+msgPage);
    }

    /**
     * Last unread count reported by the presenter. The mark-all-read button acts only while it is
     * above zero.
     */
    private int newMsgCount = 0;
    @Override
    public void setMsgCount(int count) {
        newMsgCount = count;
        if (count > 0){
            tv_all_read.setTextColor(getResourceColor(R.color.color_bg_yellow));
        }else {
            tv_all_read.setTextColor(getResourceColor(R.color.color_text_666666));
        }
    }
}
