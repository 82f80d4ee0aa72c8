/*
 * Shows one of three detail sections, chosen by the "data" string extra. init reveals the matching
 * section, hides the other two, sets the title and asks the DetailsPre presenter for the matching
 * record. The presenter then calls back one of the setUser methods. Those methods fill the visible
 * section's text views, load two images with Glide, or attach an image adapter to a three-column
 * grid.
 */
package cn.vallarix.piecework.android.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.vallarix.piecework.android.R;
import cn.vallarix.piecework.android.bean.UserContractBean;
import cn.vallarix.piecework.android.bean.UserHealthBean;
import cn.vallarix.piecework.android.bean.UserPersonalBean;
import cn.vallarix.piecework.android.contract.DetailsContract;
import cn.vallarix.piecework.android.contract.presenter.DetailsPre;
import cn.vallarix.piecework.android.ui.adapter.PopImageAdapter;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class DetailsAct extends BaseAct<DetailsContract.Presenter> implements DetailsContract.View {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_contract)
    LinearLayout ll_contract;
    @BindView(R.id.ll_card)
    LinearLayout ll_card;
    @BindView(R.id.ll_health)
    LinearLayout ll_health;

    @BindView(R.id.rv_image)
    RecyclerView rv_image;
    @BindView(R.id.tv_contract_date)
    TextView tv_contract_date;

    @BindView(R.id.tv_card_name)
    TextView tv_card_name;
    @BindView(R.id.tv_card_number)
    TextView tv_card_number;

    @BindView(R.id.iv_health1)
    ImageView iv_health1;
    @BindView(R.id.iv_health2)
    ImageView iv_health2;
    @BindView(R.id.tv_health_context)
    TextView tv_health_context;
    @BindView(R.id.tv_health_num_context)
    TextView tv_health_num_context;
    @BindView(R.id.tv_health_date_context)
    TextView tv_health_date_context;

    /**
     * Holds the extra read in init. It starts empty but becomes null when the intent has no "data"
     * extra; the comparisons in init put the literal first, so a null value simply matches no
     * branch.
     */
    private String actType = "";

    private PopImageAdapter popImageAdapter;

    @Override
    protected void setToolbar() {
        // throttleFirst lets only the first click in each 500 ms window through, so a rapid double
        // tap calls finishAct once. bindToLifecycle ends the subscription with the activity's
        // lifecycle.
        RxView.clicks(iv_back).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(v -> finishAct());
    }

    @Override
    protected void setRoot() {
        super.setRoot();
        setContentView(R.layout.act_msg_details);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The presenter must exist before the branch below, since each branch calls one of its
        // query methods.
        mPresenter = new DetailsPre(this);
        actType = getIntent().getStringExtra("data");
        if ("card".equals(actType)) {
            ll_card.setVisibility(View.VISIBLE);
            ll_contract.setVisibility(View.GONE);
            ll_health.setVisibility(View.GONE);
            tv_title.setText("身份证");
            mPresenter.queryUserPersonal();
        } else if ("health".equals(actType)) {
            ll_card.setVisibility(View.GONE);
            ll_contract.setVisibility(View.GONE);
            ll_health.setVisibility(View.VISIBLE);
            tv_title.setText("健康证");
            mPresenter.queryUserHealth();
        } else if ("contract".equals(actType)) {
            ll_card.setVisibility(View.GONE);
            ll_contract.setVisibility(View.VISIBLE);
            ll_health.setVisibility(View.GONE);
            tv_title.setText("合同");
            mPresenter.queryUserContract();
        }
        // Runs for every extra value. An unknown or missing value leaves all three sections as the
        // layout declares them and sends no query.
        initImage();
    }

    private void initImage() {
        // Three columns, so contract images are laid out three per row. rv_image has no adapter
        // until setUserContract supplies one.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rv_image.setLayoutManager(manager);
        rv_image.setHasFixedSize(true);
        // Turning off nested scrolling stops the grid from dispatching its own nested scroll
        // events to a scrolling parent.
        rv_image.setNestedScrollingEnabled(false);
    }

    @Override
    public void setUserPersonal(UserPersonalBean bean) {
        // Reads the bean's fields directly, so the presenter must pass a non-null bean.
        tv_card_name.setText(bean.cardName);
        tv_card_number.setText(bean.cardNo);
    }

    @Override
    public void setUserHealth(UserHealthBean bean) {
        // Both Glide requests show bg_btn_pre while loading, and again if the image fails to load.
        // Otherwise they fade the loaded image in over 500 ms.
        Glide.with(this)
                .load(bean.frontSideUrl)
                .placeholder(R.drawable.bg_btn_pre)
                .error(R.drawable.bg_btn_pre)
                .crossFade(500)
                .into(iv_health1);
        Glide.with(this)
                .load(bean.backSideUrl)
                .placeholder(R.drawable.bg_btn_pre)
                .error(R.drawable.bg_btn_pre)
                .crossFade(500)
                .into(iv_health2);
        tv_health_context.setText(bean.getWorkType());
        tv_health_num_context.setText(bean.getWorkNo());
        tv_health_date_context.setText(bean.getWorkDate());
    }

    @Override
    public void setUserContract(UserContractBean bean) {
        // A new adapter is built on every call, replacing any earlier one, and it receives the
        // bean's contractList as given.
        popImageAdapter = new PopImageAdapter(this, bean.contractList);
        rv_image.setAdapter(popImageAdapter);
        tv_contract_date.setText(bean.getContractDate());
    }
}
