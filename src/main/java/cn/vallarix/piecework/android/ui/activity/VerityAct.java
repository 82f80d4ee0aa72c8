/*
 * Runs a three-step verification form on one screen, showing one panel at a time and advancing
 * when the presenter reports a step committed. Each of the four certificate photos is picked
 * through ImageGridActivity and uploaded by the presenter, and the returned address is stored in
 * photoUrls by index. The commit methods check the fields and those addresses before calling the
 * presenter. For contract photos, selImageList holds the form's images and contractUrl holds those
 * the presenter reports as uploaded. A contract commit goes ahead only when every form image has
 * an uploaded address.
 */
package cn.vallarix.piecework.android.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.vallarix.piecework.android.R;
import cn.vallarix.piecework.android.contract.VerityContract;
import cn.vallarix.piecework.android.contract.presenter.VerityPre;
import cn.vallarix.piecework.android.imagepick.ImagePicker;
import cn.vallarix.piecework.android.imagepick.bean.ImageItem;
import cn.vallarix.piecework.android.imagepick.ui.ImageGridActivity;
import cn.vallarix.piecework.android.imagepick.ui.ImagePreviewDelActivity;
import cn.vallarix.piecework.android.imagepick.util.GlideImageLoader;
import cn.vallarix.piecework.android.ui.adapter.ImagePickerAdapter;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * 实名认证：身份证 -> 健康证 -> 合同，三步依次提交。
 * "data" 为已完成的一步（null/""、"id"、"health"），从下一步开始。
 */
public class VerityAct extends BaseAct<VerityContract.Presenter> implements VerityContract.View {
    @BindView(R.id.v_1)
    View v_1;
    @BindView(R.id.v_2)
    View v_2;
    @BindView(R.id.tv_verity1)
    TextView tv_verity1;
    @BindView(R.id.tv_verity2)
    TextView tv_verity2;
    @BindView(R.id.tv_verity3)
    TextView tv_verity3;
    @BindView(R.id.tv_identity)
    TextView tv_identity;
    @BindView(R.id.tv_health)
    TextView tv_health;
    @BindView(R.id.tv_contract)
    TextView tv_contract;
    // 身份证
    @BindView(R.id.ll_identity)
    LinearLayout ll_identity;
    @BindView(R.id.iv_identity1)
    ImageView iv_identity1;
    @BindView(R.id.iv_identity2)
    ImageView iv_identity2;
    @BindView(R.id.tv_identity_commit)
    TextView tv_identity_commit;
    @BindView(R.id.et_user_name)
    EditText et_user_name;
    @BindView(R.id.et_user_identity)
    EditText et_user_identity;
    // 健康证
    @BindView(R.id.ll_health)
    LinearLayout ll_health;
    @BindView(R.id.iv_health)
    ImageView iv_health;
    @BindView(R.id.iv_health1)
    ImageView iv_health1;
    @BindView(R.id.tv_health_commit)
    TextView tv_health_commit;
    @BindView(R.id.et_health_code)
    EditText et_health_code;
    @BindView(R.id.et_health_num)
    EditText et_health_num;
    @BindView(R.id.et_health_date)
    EditText et_health_data;
    // 合同
    @BindView(R.id.ll_contract)
    LinearLayout ll_contract;
    @BindView(R.id.rv_contract)
    RecyclerView rv_contract;
    @BindView(R.id.tv_contract_hint1)
    TextView tv_contract_hint1;
    @BindView(R.id.tv_contract_hint2)
    TextView tv_contract_hint2;
    @BindView(R.id.et_contract_date)
    EditText et_contract_date;
    @BindView(R.id.tv_contract_commit)
    TextView tv_contract_commit;

    private static final int REQUEST_CODE_SELECT = 100;//合同图片
    private static final int REQUEST_CODE_PREVIEW = 101;
    private static final int REQUEST_CODE_PHOTO = 102;//单张证件照片
    // 证件照片：身份证正面、反面，健康证正面、反面；下标即上传的 field
    private ImageView[] photos;
    /**
     * An entry stays null until setImageUrl reports that photo's upload, and noPhoto treats null
     * as missing.
     */
    private final String[] photoUrls = new String[4];
    private static final String[] PHOTO_NAMES = {"身份证正面", "身份证反面", "健康证正面", "健康证反面"};
    /**
     * Set on each photo tap just before the picker opens, then sent as the field of the following
     * upload so the result lands in the right slot.
     */
    private int photoIndex;//当前选择的证件照片

    private final int maxImgCount = 9;
    private ArrayList<ImageItem> selImageList = new ArrayList<>();//表单中的合同图片
    private List<ImageItem> contractUrl = new ArrayList<>();//已上传的合同图片
    private ImagePickerAdapter adapter;
    /**
     * Set by the presenter through setCanCommitContract and reset to true after a preview returns.
     */
    private boolean contractCanCommit = true;

    @Override
    protected void setRoot() {
        super.setRoot();
        setContentView(R.layout.act_verity);
    }

    @Override
    protected void setToolbar() {
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mPresenter = new VerityPre(this);
        String data = getIntent().getStringExtra("data");
        // Anything other than id or health, including null, starts at step 0.
        showStep("id".equals(data) ? 1 : "health".equals(data) ? 2 : 0);

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        //证件、合同照片按 4:3 裁剪，同 CenterAct
        imagePicker.setFocusWidth(1000);
        imagePicker.setFocusHeight(750);
        // 800x600 keeps the same 4:3 ratio as the 1000:750 focus area, so cropped photos are not
        // stretched.
        imagePicker.setOutPutX(800);
        imagePicker.setOutPutY(600);

        photos = new ImageView[]{iv_identity1, iv_identity2, iv_health, iv_health1};
        for (int i = 0; i < photos.length; i++) {
            // Copies the loop index into an effectively final local, so each lambda keeps its own
            // photo slot.
            int index = i;
            click(photos[i]).subscribe(v -> {
                if (!hasPermission()) return;
                photoIndex = index;
                pick(1, REQUEST_CODE_PHOTO);
            });
        }

        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener((view, position) -> {
            // Any position other than the add marker is an existing image to preview.
            if (position != CenterAct.IMAGE_ITEM_ADD) {
                //预览已选图片
                Intent intent = new Intent(this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intent.putExtra("selected_image_position", position);
                startActivityForResult(intent, REQUEST_CODE_PREVIEW);
            } else if (hasPermission()) {
                // The limit passed is the remaining room, 9 minus the images already in the form;
                // with 4 chosen it is 5.
                pick(maxImgCount - selImageList.size(), REQUEST_CODE_SELECT);
            }
        });
        rv_contract.setLayoutManager(new GridLayoutManager(this, 3));
        // Nested scrolling is turned off for the grid.
        rv_contract.setNestedScrollingEnabled(false);
        rv_contract.setAdapter(adapter);

        click(tv_identity_commit).subscribe(v -> commitIdentity());
        click(tv_health_commit).subscribe(v -> commitHealth());
        click(tv_contract_commit).subscribe(v -> commitContract());
    }

    /**
     * Shared click stream: taps within 500 ms of the previous one are dropped, and subscriptions
     * end with the activity's lifecycle.
     */
    private rx.Observable<Void> click(View view) {
        return RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle());
    }

    /**
     * 相机、存储权限；没有时先申请，用户需再点一次
     */
    private boolean hasPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    /**
     * Sets single mode, cropping and the limit on the shared picker before every launch, because
     * another caller of the shared instance may have changed them.
     */
    private void pick(int limit, int requestCode) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);
        imagePicker.setSelectLimit(limit);
        startActivityForResult(new Intent(this, ImageGridActivity.class), requestCode);
    }

    /**
     * 0 身份证，1 健康证，2 合同；已到的步骤标黄
     */
    private void showStep(int step) {
        // step*2 indexes the step's label, with connectors between the labels: step 0 colours
        // index 0, step 1 indexes 0 to 2, and step 2 all five.
        View[] marks = {tv_verity1, v_1, tv_verity2, v_2, tv_verity3};
        for (int i = 0; i < marks.length; i++) {
            marks[i].setBackgroundColor(i <= step * 2 ? getResourceColor(R.color.color_bg_yellow) : Color.LTGRAY);
        }
        ll_identity.setVisibility(step == 0 ? View.VISIBLE : View.GONE);
        ll_health.setVisibility(step == 1 ? View.VISIBLE : View.GONE);
        ll_contract.setVisibility(step == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent means the picker closed without setting a result, for example through its
        // back button.
        if (data == null) return;
        if (resultCode == 1004) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images == null || images.isEmpty()) return;
            if (requestCode == REQUEST_CODE_PHOTO) {
                // Only the first image is used, and photoIndex becomes the upload field so that
                // setImageUrl knows which slot to fill.
                mPresenter.uploadFile("", images.get(0).path, String.valueOf(photoIndex));
            } else if (requestCode == REQUEST_CODE_SELECT) {
                // clearFirst is computed before the add, so in a batch added to an empty form only
                // the first item clears earlier uploads.
                for (ImageItem item : images) {
                    //表单中的第一张图片：清空之前上传的
                    boolean clearFirst = selImageList.isEmpty();
                    selImageList.add(item);
                    mPresenter.setContractImage(item, clearFirst);
                }
                adapter.setImages(selImageList);
            }
        } else if (resultCode == 1005 && requestCode == REQUEST_CODE_PREVIEW) {
            //预览中可删除图片
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
            // Replaces the form with what the preview kept. retainAll then drops uploaded entries
            // for deleted images, matching by path because the returned items are new objects.
            selImageList.clear();
            if (images != null) selImageList.addAll(images);
            adapter.setImages(selImageList);
            contractUrl.retainAll(selImageList);
            // Cleared so that a false flag set earlier does not block commit; the count check in
            // commitContract still catches missing uploads.
            contractCanCommit = true;
        }
    }

    /**
     * Trims before testing, so input made only of whitespace counts as empty and shows msg.
     */
    private boolean isEmpty(EditText et, String msg) {
        if (et.getText().toString().trim().isEmpty()) {
            showMsg(msg);
            return true;
        }
        return false;
    }

    private boolean noPhoto(int index) {
        if (photoUrls[index] == null) {
            showMsg("请上传" + PHOTO_NAMES[index] + "照片");
            return true;
        }
        return false;
    }

    private void commitIdentity() {
        if (isEmpty(et_user_name, "请输入姓名") || isEmpty(et_user_identity, "请输入身份证号")) return;
        String cardNo = et_user_identity.getText().toString().trim();
        // Accepts 18 characters: 17 digits, then a digit or X in either case.
        if (!cardNo.matches("\\d{17}[\\dXx]")) {
            showMsg("请输入正确的身份证号");
            return;
        }
        if (noPhoto(0) || noPhoto(1)) return;
        //性别取第17位（奇数男，偶数女），出生日期取第7-14位
        String general = (cardNo.charAt(16) - '0') % 2 == 1 ? "男" : "女";
        // Example: for 000000200001010010, charAt(16) is 1, which is odd, so 男, and substring(6,
        // 14) gives 20000101. The back address photoUrls[1] is passed before the front address
        // photoUrls[0].
        mPresenter.saveUserPersonal(et_user_name.getText().toString().trim(), general, cardNo,
                cardNo.substring(6, 14), photoUrls[1], photoUrls[0]);
    }

    private void commitHealth() {
        if (isEmpty(et_health_code, "请输入健康证类型") || isEmpty(et_health_num, "请输入健康证编号")
                || isEmpty(et_health_data, "请输入健康证日期") || noPhoto(2) || noPhoto(3)) return;
        // As with identity, the back address photoUrls[3] is passed before the front address
        // photoUrls[2].
        mPresenter.saveUserHealth(et_health_code.getText().toString().trim(), et_health_num.getText().toString().trim(),
                et_health_data.getText().toString().trim(), photoUrls[3], photoUrls[2]);
    }

    private void commitContract() {
        if (isEmpty(et_contract_date, "请输入合同月份")) return;
        if (selImageList.isEmpty()) {
            showMsg("请上传合同照片");
            return;
        }
        //只发送表单中已上传的图片
        List<String> urls = new ArrayList<>();
        // Keeps the uploaded entries that are still in the form, matched by path through
        // ImageItem.equals.
        for (ImageItem item : contractUrl) {
            if (selImageList.contains(item)) urls.add(item.url);
        }
        // Example: 3 images in the form but only 2 uploaded addresses fails the count check and
        // shows the not-finished message.
        if (!contractCanCommit || urls.size() < selImageList.size()) {
            showMsg("合同照片尚未上传完成");
            return;
        }
        // The addresses are sent as one JSON array string, in the order the presenter reported the
        // uploads.
        mPresenter.saveUserContractInfo(et_contract_date.getText().toString().trim(), new JSONArray(urls).toString());
    }

    @Override
    public void setUploadResult(List<ImageItem> list) {
        // Replaces rather than appends: the presenter's list is taken as the full upload state,
        // filtered to images still in the form.
        contractUrl.clear();
        for (ImageItem item : list) {
            if (selImageList.contains(item)) contractUrl.add(item);
        }
    }

    @Override
    public void setImageUrl(String uploadPath, String field) {
        // field is the photoIndex string sent with the upload, so it must parse to a value from 0
        // to 3.
        int index = Integer.parseInt(field);
        photoUrls[index] = uploadPath;
        Glide.with(this).load(uploadPath).placeholder(R.drawable.bg_btn_pre).error(R.drawable.bg_btn_pre).into(photos[index]);
    }

    @Override
    public void setCommitResult(String info) {
        if ("contract".equals(info)) {
            // Finishing the contract step opens CenterAct with data verity and closes this screen.
            startAct(CenterAct.class, "verity");
            finishAct();
        } else {
            // Any value other than id advances to step 2.
            showStep("id".equals(info) ? 1 : 2);
        }
    }

    @Override
    public void setCanCommitContract(boolean isCan) {
        contractCanCommit = isCan;
    }
}
