/*
 * Edits a single goods record, either one passed in or a new one created on the spot. initData
 * builds the working image list, initView fills the form from it, and onClick routes to three
 * actions: picking images, choosing a category, or saving. Picked images are uploaded right away
 * and appended to the list. The chosen category comes back through onActivityResult. saveGoods
 * validates the form, copies it into the record, posts it, and reports the result to the listener.
 * The first entry of mImages always serves as the cover image, while the remaining entries become
 * the record's extra images.
 */
package com.hl.wallet.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.HlChat.R;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.HlChat.widget.MyLinearLayoutManager;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.utils.OperateResult;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.bean.FileUploadInfo;
import com.hl.wallet.bean.GoodsImgInfo;
import com.hl.wallet.bean.GoodsInfo;
import com.hl.wallet.bean.GoodsTypeInfo;
import com.hl.wallet.utils.StringUtils;
import com.hl.wallet.utils.ToastUtils;
import com.hl.wallet.widget.BlurSlideFromBottomPopup;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GoodsEditFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.edit_title)
    EditText mEditTitle;
    @BindView(R.id.edit_remark)
    EditText mEditRemark;
    @BindView(R.id.edit_price)
    EditText mEditPrice;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.rb_public)
    RadioButton mRbPublic;
    @BindView(R.id.rb_down)
    RadioButton mRbDown;


    /**
     * Working image list shared by the adapter, upload and save; index 0 is the cover, so a goods
     * with a cover and two extra images holds three entries here.
     */
    List<GoodsImgInfo> mImages = new ArrayList<>();
    private GoodsInfo mGoods;

    BaseQuickAdapter mAdapter;
    private OnGoodsListener mGoodsListener;
    /**
     * Set once in initData and passed unchanged to the listener on every successful save.
     */
    private boolean  mIsNewGoods=false;//是否新建商品

    /**
     * Pass null to start a new goods; initData treats a missing "goods" argument as a new record.
     */
    public static GoodsEditFragment newInstance(GoodsInfo goodsInfo) {
        GoodsEditFragment fragment = new GoodsEditFragment();
        Bundle args = new Bundle();
        args.putSerializable("goods",goodsInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public void setGoodsListener(OnGoodsListener goodsListener) {
        mGoodsListener = goodsListener;
    }

    @Override
    protected void initData() {
        super.initData();
        // Arguments must have been set through newInstance.
        mGoods=(GoodsInfo) getArguments().getSerializable("goods");
        if(mGoods==null){//新商品
            mGoods=new GoodsInfo();
            // New goods start with state 1, which initView shows as the public radio button
            // checked.
            mGoods.state=1;
            mGoods.images=new ArrayList<>();
            mGoods.ownerId=mUser.getId();
            // The random id also names the server upload folder in uploadImages, so it must exist
            // before any image is added.
            mGoods.id= UUID.randomUUID().toString();
            mIsNewGoods=true;

        }else{
            // Rebuilds the cover as an image entry carrying the goods id and puts it first, ahead
            // of the stored extra images, so saveGoods can split them again.
            GoodsImgInfo info=new GoodsImgInfo();
            info.id=mGoods.id;
            info.imgName=mGoods.imgName;
            info.imgUrl=mGoods.imgUrl;
            mImages.add(info);
            mImages.addAll(mGoods.images);
            mIsNewGoods=false;
        }
    }

    @Override
    protected void initView() {
        setCustomTitle("商品资料");
        initViewForRecycler(mRvList);
        LinearLayoutManager manager=new MyLinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvList.setLayoutManager(manager);
        // Each row loads its image with a default placeholder, and its delete button removes that
        // exact entry from mImages before refreshing, so deleting row 0 promotes the next image to
        // cover.
        mAdapter=new BaseQuickAdapter<GoodsImgInfo,BaseViewHolder>(R.layout.item_picture_edit,null) {

            @Override
            protected void convert(BaseViewHolder helper, GoodsImgInfo item) {
                ImageView imageView=helper.getView(R.id.iv_title);
                RequestOptions options=new RequestOptions().placeholder(R.drawable.ease_default_image).error(R.drawable.ease_default_image);
                Glide.with(mContext).load(item.imgUrl).apply(options).into(imageView);
                ImageButton btnDelete=helper.getView(R.id.btn_delete);
                btnDelete.setOnClickListener(v ->{
                        mImages.remove(item);
                        mAdapter.notifyDataSetChanged();
                });
            }
        };
        mRvList.setAdapter(mAdapter);
        mAdapter.setNewData(mImages);

        //赋值
        mEditTitle.setText(mGoods.title);
        mEditPrice.setText(StringUtils.toString(mGoods.price));
        mEditRemark.setText(mGoods.remark);
        mTvType.setText(mGoods.typeTitle);
        // State 1 checks the public button; any other value checks the down button.
        if(mGoods.state==1){
            mRbPublic.setChecked(true);
        }else{
            mRbDown.setChecked(true);
        }
    }

    @OnClick({R.id.tv_save, R.id.btn_add_img, R.id.line_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_img:
                // Images picked here come back through onActivityResult under
                // PictureConfig.CHOOSE_REQUEST.
                BlurSlideFromBottomPopup popup = new BlurSlideFromBottomPopup(this, false);
                popup.showPopupWindow();
                break;
            case R.id.line_type:
                selectGoodsType();
                break;
            case R.id.tv_save:
                saveGoods();
                break;
        }
    }
    //选择商品分类
    private void selectGoodsType(){
        GoodsTypeSelectFragment fragment= GoodsTypeSelectFragment.newInstance();
        // 10012 must match the request code checked in onActivityResult.
        RoadActivity.startActivityForResult(mActivity,fragment,10012);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent is ignored. The result code is not checked, so only the intent's contents
        // matter.
        if(data==null){return;}
        if(requestCode==10012){//获取选择的分类
            // The "type" extra key matches the one GoodsTypeSelectFragment puts when a category is
            // tapped.
            GoodsTypeInfo type =(GoodsTypeInfo) data.getSerializableExtra("type");
            mTvType.setText(type.title);
            mGoods.typeId=type.id;
        }else if(requestCode==PictureConfig.CHOOSE_REQUEST){//选择图片返回
            List<LocalMedia> result=PictureSelector.obtainMultipleResult(data);
            uploadImages(result);
        }
    }

    /**
     * 上传商品图片
     */
    private void uploadImages(List<LocalMedia> result){
        List<File> files=new ArrayList<>();
        for(LocalMedia image:result){
            File f=new File(image.getPath());
            files.add(f);
        }
        // The same folder is reused below to build each image URL: for an id of abc and a returned
        // name of 1.jpg, the URL is fileUrl + "Goods/abc/1.jpg".
        String subPath="Goods/"+mGoods.id+"/";
        String url="http://203.0.113.10:8090/App/SysMgr/FileUpload.ashx?subPath="+subPath;
        OkHttpHelper.getInstance().uploadFile(url, files, new OkHttpHelper.FileCallBack() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onResult(OperateResult result) {
                if(result.isSuccess()){
                    FileUploadInfo uploadInfo=JSON.parseObject(result.getItem(),FileUploadInfo.class);
                    // An unparseable or empty item returns silently, with no toast.
                    if(uploadInfo==null){return;}

                    for(String img:uploadInfo.imgNames){
                        GoodsImgInfo goodsImg=new GoodsImgInfo();
                        goodsImg.id=UUID.randomUUID().toString();
                        goodsImg.imgName=img;
                        goodsImg.imgUrl=uploadInfo.fileUrl+subPath+img;
                        // sortCode is the list size before the add, so with three images present
                        // the next two uploads get 3 and 4.
                        goodsImg.sortCode=mImages.size();
                        mImages.add(goodsImg);
                    }
                    mAdapter.setNewData(mImages);
                }else {
                    handleError(result);
                }
            }
        },false);
    }
    /**
     * 保存商品信息
     */
    private void saveGoods(){
        // Checks run in order (images, category, title, price); the first failure shows a toast
        // and stops without sending anything.
        if(mImages.size()<=0){
         ToastUtils.showShort("请先上传图片");
         return;
        }
        if(TextUtils.isEmpty(mGoods.typeId)){
            ToastUtils.showShort("请先选择商品分类");
            return;
        }
        String title = mEditTitle.getText().toString().trim();
        if(TextUtils.isEmpty(title)){
            ToastUtils.showShort("请先录入商品标题");
            return;
        }
        double price = StringUtils.toDouble(mEditPrice);
        // Zero and negative prices are both rejected.
        if(price<=0){
            ToastUtils.showShort("请先录入商品单价");
            return;
        }
        mGoods.title=title;
        mGoods.price=price;
        mGoods.state=mRbPublic.isChecked()?1:0;
        mGoods.remark=mEditRemark.getText().toString();
        // Splits the list again: with mImages [A, B, C], the cover fields come from A and images
        // becomes [B, C]. mImages itself keeps A at the front.
        GoodsImgInfo imgInfo=mImages.get(0);
        mGoods.imgName=imgInfo.imgName;
        mGoods.imgUrl=imgInfo.imgUrl;
        mGoods.images.clear();
        mGoods.images.addAll(mImages);
        mGoods.images.remove(0);
        // The whole record is posted, including id, ownerId and typeId set earlier. The listener
        // is told only on success.
        OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/SaleMgr/GoodsEdit.ashx", mGoods, result -> {
                if(result.isSuccess()){
                    ToastUtils.showShort("保存成功");
                    if(mGoodsListener!=null){
                        mGoodsListener.onGoodsSaved(mGoods,mIsNewGoods);
                    }
                }else{
                    handleError(result);
                }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_edit;
    }

    /**
     * Implemented by the host to react after a save, with isNew telling whether the record was
     * created in this fragment.
     */
    public interface OnGoodsListener{
        void onGoodsSaved(GoodsInfo goods, boolean isNew);
    }
}
