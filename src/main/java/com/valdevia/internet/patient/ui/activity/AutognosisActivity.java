/*
 * Lets the user pick a body part in one list and a symptom in a second list, then opens the
 * disease list for that symptom. The launching intent supplies the starting body part and a sex
 * flag of "1" or "0". The fetched body parts fill the left list, and the entry matching the
 * starting part is highlighted and scrolled to before its symptoms load. The initial load and
 * every body-part click both go through getSymptomByBodyPart, which reads the shared bodyPartBean
 * field, so that field must be set before either runs.
 */
package com.valdevia.internet.patient.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.AutognosisContentAdapter;
import com.valdevia.internet.patient.adapter.AutognosisTitleAdapter;
import com.valdevia.internet.patient.bean.BodyPartBean;
import com.valdevia.internet.patient.bean.SymptomBean;
import com.valdevia.internet.patient.net.AutognosisTask;

import java.util.List;

/**
 * 自诊页面
 */
public class AutognosisActivity extends BaseTitleActivity {

    /**
     * Left list shows body parts; right list shows the symptoms of the currently selected part.
     */
    protected ListView listviewTitle;
    protected ListView listviewContent;
    protected AutognosisTitleAdapter titleAdapter;
    protected AutognosisContentAdapter contentAdapter;

    /**
     * Currently selected body part: taken first from the intent, replaced on each left-list click,
     * and read by getSymptomByBodyPart.
     */
    protected BodyPartBean bodyPartBean;
    protected SymptomBean symptomBean;
    /**
     * Sex flag string forwarded to the symptom and disease requests; it is "1" or "0" when the
     * screen is launched through start.
     */
    protected String sextype;

    /**
     * Encodes the boolean under the "isman" key as "1" for true or "0" for false, which initData
     * reads back into sextype; the body part travels as a Serializable extra.
     */
    public static void start(Activity context, BodyPartBean bodyPartBean, boolean isman) {
        Intent intent = new Intent(context, AutognosisActivity.class);
        intent.putExtra("BodyPartBean", bodyPartBean);
        intent.putExtra("isman", isman ? "1" : "0");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autognosis);
        setTopTxt("选择症状");
    }

    @Override
    public void initView() {
        super.initView();
        listviewTitle = (ListView) findViewById(R.id.listview_title);
        listviewContent = (ListView) findViewById(R.id.listview_content);
    }

    @Override
    public void initData() {
        super.initData();
        // The body-part success callback and getSymptomByBodyPart both dereference bodyPartBean,
        // so it has to be set here first.
        bodyPartBean = (BodyPartBean) getIntent().getSerializableExtra("BodyPartBean");
        sextype = getIntent().getStringExtra("isman");
        titleAdapter = new AutognosisTitleAdapter(this);
        listviewTitle.setAdapter(titleAdapter);
        contentAdapter = new AutognosisContentAdapter(this);
        listviewContent.setAdapter(contentAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        listviewTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores rows with a negative id; the adapter item is looked up by id rather than
                // by position.
                if (0 > id) return;
                bodyPartBean = titleAdapter.getItemAt(id);
                // Moves the highlight before reloading, so the left list already shows the new
                // part while its symptoms are fetched.
                titleAdapter.setSelectpartid(bodyPartBean.getPartId());
                getSymptomByBodyPart();
            }
        });
        listviewContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (0 > id) return;
                // Forwards the chosen symptom's id together with the unchanged sex flag.
                symptomBean = contentAdapter.getItemAt(id);
                AutognosisDiseaseActivity.start(AutognosisActivity.this, symptomBean.getSymptomId(), sextype);
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        AutognosisTask.getBodyPart(this, new ApiCallBack2<List<BodyPartBean>>(this) {
            @Override
            public void onMsgSuccess(List<BodyPartBean> bodyPartInfoModels) {
                super.onMsgSuccess(bodyPartInfoModels);
                // Clears first so a repeated load replaces the body parts instead of appending to
                // them.
                titleAdapter.clear();
                // Attaches icons to each bean before the beans reach the adapter.
                for (int i = 0; i < bodyPartInfoModels.size(); i++) {
                    getImg(bodyPartInfoModels.get(i));
                }
                titleAdapter.addAll(bodyPartInfoModels);
                titleAdapter.setSelectpartid(bodyPartBean.getPartId());
                // Finds the index of the starting part in the fresh list; if several entries share
                // its id, each one posts a selection and the last one posted wins.
                for (int i = 0; i < bodyPartInfoModels.size(); i++) {
                    if (bodyPartBean.getPartId().equals(bodyPartInfoModels.get(i).getPartId())) {
                        final int finalI = i;
                        // Posting defers setSelection until work already queued on the list view
                        // has run, including handling of the newly added items, so the scroll
                        // targets a populated list.
                        listviewTitle.post(new Runnable() {
                            @Override
                            public void run() {
                                listviewTitle.setSelection(finalI);
                            }
                        });
                    }
                }
                // Loads the starting part's symptoms without waiting for a click.
                getSymptomByBodyPart();
            }
        });
    }

    /**
     * Maps part ids "1" through "11" to a pressed and a normal drawable; for example, id "4" gets
     * the abdomen pair. Any other id leaves both images on the bean as they were.
     */
    public void getImg(BodyPartBean bodyPartBean) {
        switch (bodyPartBean.getPartId()) {
            case "1":
                bodyPartBean.setSelectImg(R.drawable.icon_disease_head_press);
                bodyPartBean.setNormalImg(R.drawable.icon_disease_head_normal);
                break;
            case "2":
                bodyPartBean.setSelectImg(R.drawable.icon_disease_neck_press);
                bodyPartBean.setNormalImg(R.drawable.icon_disease_neck_normal);
                break;
            case "3":
                bodyPartBean.setSelectImg(R.drawable.icon_disease_chest_press);
                bodyPartBean.setNormalImg(R.drawable.icon_disease_chest_normal);
                break;
            case "4":
                bodyPartBean.setSelectImg(R.drawable.icon_disease_abdomen_press);
                bodyPartBean.setNormalImg(R.drawable.icon_disease_abdomen_normal);
                break;
            case "5":
                bodyPartBean.setSelectImg(R.drawable.icon_disease_reproduction_press);
                bodyPartBean.setNormalImg(R.drawable.icon_disease_reproduction_normal);
                break;
            case "6":
                bodyPartBean.setSelectImg(R.drawable.icon_disease_pelvis_press);
                bodyPartBean.setNormalImg(R.drawable.icon_disease_pelvis_normal);
                break;
            case "7":
                bodyPartBean.setSelectImg(R.drawable.icon_disease_limb_press);
                bodyPartBean.setNormalImg(R.drawable.icon_disease_limb_normal);
                break;
            case "8":
                bodyPartBean.setSelectImg(R.drawable.icon_disease_back_press);
                bodyPartBean.setNormalImg(R.drawable.icon_disease_back_normal);
                break;
            case "9":
                bodyPartBean.setSelectImg(R.drawable.icon_disease_buttocksandanus_press);
                bodyPartBean.setNormalImg(R.drawable.icon_disease_buttocksandanus_normal);
                break;
            case "10":
                bodyPartBean.setSelectImg(R.drawable.icon_disease_wholebody_press);
                bodyPartBean.setNormalImg(R.drawable.icon_disease_wholebody_normal);
                break;
            case "11":
                bodyPartBean.setSelectImg(R.drawable.icon_disease_skin_press);
                bodyPartBean.setNormalImg(R.drawable.icon_disease_skin_normal);
                break;
        }
    }

    public void getSymptomByBodyPart() {
        // Empties the symptom list at once, so the previous part's symptoms are not shown while
        // the request is pending.
        contentAdapter.clear();

        // Falls back to "2" when sextype is null or blank; a launch through start always yields
        // "1" or "0", which is sent as is.
        AutognosisTask.getSymptomByBodyPart(bodyPartBean.getPartId(), StringUtils.isNotBlank(sextype) ? sextype : "2", new ApiCallBack2<List<SymptomBean>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The wait dialog shown here is hidden again in onFinish.
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(List<SymptomBean> symptomBeen) {
                super.onMsgSuccess(symptomBeen);
                // Clears again before adding, so the list holds only this response's symptoms even
                // if rows were added after the request began.
                contentAdapter.clear();
                contentAdapter.addAll(symptomBeen);
            }

            // An empty result or a failure also leaves the symptom list empty instead of keeping
            // stale entries.
            @Override
            public void onResultNullOrEmptyList(ApiResult<List<SymptomBean>> result) {
                super.onResultNullOrEmptyList(result);
                contentAdapter.clear();
            }

            @Override
            public void onMsgFailure(String message) {
                super.onMsgFailure(message);
                contentAdapter.clear();
            }
        });

    }

}
