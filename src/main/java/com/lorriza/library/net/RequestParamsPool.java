/*
 * Builds the form parameters for the app's server calls. Each public static method creates a new
 * loopj RequestParams, puts the caller's values under the field names the server expects, and
 * returns it. The class has no fields, so calls share no state and can come in any order. Some
 * methods add fixed values, skip blank optional fields, or turn maps and lists into indexed keys
 * such as refund_pic[0]. File uploads catch FileNotFoundException and print it, so the method
 * still returns whatever fields were put before the failure.
 */
package com.lorriza.library.net;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.lorriza.zdm.bean.ImageFileBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stateless holder of builders. Nothing here sends a request; the caller passes the returned
 * RequestParams to the HTTP client, which encodes the fields.
 */
public class RequestParamsPool {

  /**
   * Sends only the session value under "key". Most other builders here repeat this same "key"
   * field next to their own fields.
   */
  public static RequestParams getLoginParams(String key) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    return params;
  }

  /**
   * Both values are passed through as strings. "curpage" holds the page number and "page" holds
   * the count requested, matching how getOrderListParams maps its pagesize argument.
   */
  public static RequestParams getLoadingParams(String curpage, String page) {
    RequestParams params = new RequestParams();
    params.put("curpage", curpage);
    params.put("page", page);
    return params;
  }

  /**
   * Adds a fixed client value of "android" next to the credentials. The register builders below
   * send the same field.
   */
  public static RequestParams getUserLoginParams(String username, String password) {
    RequestParams params = new RequestParams();
    params.put("username", username);
    params.put("password", password);
    params.put("client", "android");
    return params;
  }

  //我的卡劵详情
  public static RequestParams getVoucherParams(String key, String tid) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("tid", tid);
    return params;
  }

  //支付宝支付
  public static RequestParams getAliPayParams(String key, String pay_sn) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("pay_sn", pay_sn);
    return params;
  }

  public static RequestParams getPayItemParams(String key) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    return params;
  }

  /**
   * Pairs the session key with the order being finished.
   */
  public static RequestParams getOrderFinishParams(String key, String order_id) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("order_id", order_id);
    return params;
  }

  //获取会员信息
  public static RequestParams getPersonInformationParams(String key, String u_id) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("u_id", u_id);
    params.put("t", "member_id");
    return params;
  }

  //加入购物车
  public static RequestParams getAddCarParams(String goods_id, String key, String quantity, String shipping_type, String chain_id) {
    RequestParams params = new RequestParams();
    params.put("goods_id", goods_id);
    params.put("key", key);
    params.put("quantity", quantity);
    params.put("shipping_type", shipping_type);
    params.put("chain_id", chain_id);
    return params;
  }

  //测试
  public static RequestParams getTestParams(){
    RequestParams params = new RequestParams();

    params.put("sign","YOUR_SIGN");
    params.put("serviceTime","20220119111727");
    params.put("termId","app");
    params.put("version","1.0");
    return params;
  }

  /**
   * Same cart_id and quantity field names as the add-to-cart path, but it names an existing cart
   * line instead of a goods_id.
   */
  public static RequestParams getAddGoodCarParams(String key, String cart_id, String quantity) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("cart_id", cart_id);
    params.put("quantity", quantity);
    return params;
  }

  public static RequestParams getDeleteCarGoodParams(String key, String cart_id) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("cart_id", cart_id);
    return params;
  }

  /**
   * The codeId argument goes out under the field name "codekey". The three-argument overload
   * further down sends the same fields but no mobile.
   */
  public static RequestParams getSmsCodeParams(String key, String mobile, String captcha, String codeId) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("mobile", mobile);
    params.put("captcha", captcha);
    params.put("codekey", codeId);
    return params;
  }

  public static RequestParams getPhoneParams(String key, String auth_code) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("auth_code", auth_code);
    return params;
  }
  /**
   * Takes fav_id before key, which is the reverse of most builders here, so callers must watch the
   * argument order.
   */
  public static RequestParams getDeleteFavParams(String fav_id, String key) {
    RequestParams params = new RequestParams();
    params.put("fav_id", fav_id);
    params.put("key", key);
    return params;
  }
  public static RequestParams getDeleteShopFavParams(String store_id, String key) {
    RequestParams params = new RequestParams();
    params.put("store_id", store_id);
    params.put("key", key);
    return params;
  }

  /**
   * Adds each file under feedback_img_ plus its array index. The try sits inside the loop, so a
   * file that fails is skipped and the rest still go. For example, with three files where index 1
   * fails, feedback_img_0 and feedback_img_2 are sent. A null or empty array sends only the three
   * text fields.
   */
  public static RequestParams getFeedParams(String key, String feedback, String feedback_type, File[] banner_File) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("feedback", feedback);
    params.put("feedback_type", feedback_type);
    if (banner_File != null && banner_File.length > 0) {
      for (int i = 0; i < banner_File.length; i++) {
        try {
          params.put("feedback_img_" + i, banner_File[i]);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
      }
    }
    return params;
  }

  public static RequestParams getDeleteFriendParams(String m_id, String key) {
    RequestParams params = new RequestParams();
    params.put("m_id", m_id);
    params.put("key", key);
    return params;
  }

  /**
   * "t" is always the fixed string "30" here, whatever the caller passes as t_id.
   */
  public static RequestParams getLoadingListParams(String key, String t_id) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("t_id", t_id);
    params.put("t", "30");
    return params;
  }

  /**
   * Same fields as getPersonInformationParams, except the caller chooses the "t" value.
   */
  public static RequestParams getUerInfoParams(String key, String u_id, String t) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("u_id", u_id);
    params.put("t", t);
    return params;
  }

  /**
   * Passes the target id, the target name and the message text through as they are.
   */
  public static RequestParams getSendMessageParams(String key, String t_id, String t_name, String t_msg) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("t_id", t_id);
    params.put("t_name", t_name);
    params.put("t_msg", t_msg);
    return params;
  }

  /**
   * codekey and captcha belong together: the captcha answer is checked against the code identified
   * by codekey.
   */
  public static RequestParams getPictureCodeParams(String key, String captcha, String codekey) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("captcha", captcha);
    params.put("codekey", codekey);
    return params;
  }

  /**
   * Sends both password fields as given and does no comparison on the client.
   */
  public static RequestParams getUpdatePassworldParams(String key, String password, String password1) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("password", password);
    params.put("password1", password1);
    return params;
  }

  /**
   * Each image bean becomes the field refund_pic[i], where i is its position in the list. For
   * example, two beans give refund_pic[0] and refund_pic[1] with whatever getPic returns. A null
   * list sends only the three text fields.
   */
  public static RequestParams getOrderExchange(String key, String order_id, String buyer_message, List<ImageFileBean> mImageFiles) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("order_id", order_id);
    params.put("buyer_message", buyer_message);
    if (mImageFiles != null) {
      for (int i = 0; i < mImageFiles.size(); i++) {
        ImageFileBean imageFileBean = mImageFiles.get(i);
        params.put("refund_pic[" + i + "]", imageFileBean.getPic());
      }
    }
    return params;
  }

  /**
   * On FileNotFoundException, the trace is printed and the params go back with only "key". The
   * caller gets no sign that the file was left out.
   */
  public static RequestParams getUploadImageParams(String key, File file) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    try {
      params.put("refund_pic", file);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    return params;
  }

  public static RequestParams getOrderRefundParams(String key, String refund_id) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("refund_id", refund_id);
    return params;
  }

  /**
   * Uses add rather than put. Each key is added once, so each carries a single value. The
   * refund_id argument is sent under the name "return_id".
   */
  public static RequestParams getOrderReturnIdParams(String key, String refund_id) {
    RequestParams params = new RequestParams();
    params.add("key", key);
    params.add("return_id", refund_id);
    return params;
  }

  /**
   * The return is identified by return_id, and the shipment by express_id plus invoice_no.
   */
  public static RequestParams getShipPostParams(String key, String return_id, String express_id, String invoice_no) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("return_id", return_id);
    params.put("express_id", express_id);
    params.put("invoice_no", invoice_no);
    return params;
  }

  /**
   * The eight text fields are passed through. Images are then indexed exactly as in
   * getOrderExchange, as refund_pic[0], refund_pic[1] and so on. A null list means no image
   * fields.
   */
  public static RequestParams getRefundPostParams(String key, String order_id, String order_goods_id, String refund_amount, String goods_num, String reason_id, String buyer_message, String refund_type, List<ImageFileBean> mImageFiles) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("order_id", order_id);
    params.put("order_goods_id", order_goods_id);
    params.put("refund_amount", refund_amount);
    params.put("goods_num", goods_num);
    params.put("reason_id", reason_id);
    params.put("buyer_message", buyer_message);
    params.put("refund_type", refund_type);
    if (mImageFiles != null) {
      for (int i = 0; i < mImageFiles.size(); i++) {
        ImageFileBean imageFileBean = mImageFiles.get(i);
        params.put("refund_pic[" + i + "]", imageFileBean.getPic());
      }
    }
    return params;
  }

  public static RequestParams getRefundFromParams(String key, String order_id, String order_goods_id) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("order_id", order_id);
    params.put("order_goods_id", order_goods_id);
    return params;
  }

  /**
   * Same field name and failure handling as getUploadImageParams. If the file put fails, only
   * "key" is sent.
   */
  public static RequestParams getUploadPicParams(String key, File file) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    try {
      params.put("refund_pic", file);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    return params;
  }

  /**
   * The pagesize argument goes out as "page". order_key is added only when it is non-null and not
   * "", so for example a blank search sends just key, state_type, curpage and page.
   */
  public static RequestParams getOrderListParams(String key, String state_type, String order_key, String curpage, String pagesize) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("state_type", state_type);
    params.put("curpage", curpage);
    params.put("page", pagesize);
    if (order_key != null && !order_key.equals("")) {
      params.put("order_key", order_key);
    }
    return params;
  }

  /**
   * The pwd_code argument is sent under "password". getHongBaoParams sends its pwd_code under its
   * own name instead.
   */
  public static RequestParams getPwdParams(String key, String captcha, String codekey, String pwd_code) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("captcha", captcha);
    params.put("codekey", codekey);
    params.put("password", pwd_code);
    return params;
  }

  /**
   * rc_sn is passed with the captcha pair (codekey and captcha) as they are.
   */
  public static RequestParams getRechargecardAddParams(String key, String rc_sn, String codekey, String captcha) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("rc_sn", rc_sn);
    params.put("codekey", codekey);
    params.put("captcha", captcha);
    return params;
  }

  /**
   * Three-argument overload that adds cart_id. The two-argument overload below drops it and sends
   * only key and rp_state.
   */
  public static RequestParams getRedpacketListParams(String key, String rp_state, String cartId) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("cart_id", cartId);
    params.put("rp_state", rp_state);
    return params;
  }

  /**
   * Same as the three-argument getRedpacketListParams, plus the caller's ifcart value.
   */
  public static RequestParams getBuyRedpacketListParams(String key, String rp_state, String cartId, String ifcart) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("cart_id", cartId);
    params.put("rp_state", rp_state);
    params.put("ifcart", ifcart);
    return params;
  }

  public static RequestParams getRedpacketListParams(String key, String rp_state) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("rp_state", rp_state);
    return params;
  }

  /**
   * Unlike getPwdParams, the code stays under the field name "pwd_code".
   */
  public static RequestParams getHongBaoParams(String key, String pwd_code, String codekey, String captcha) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("pwd_code", pwd_code);
    params.put("codekey", codekey);
    params.put("captcha", captcha);
    return params;
  }

  //发送短信验证码（注册短信）
  public static RequestParams getSmsRegParams() {
    RequestParams params = new RequestParams();
    params.put("t", "connect_sms_reg");
    return params;
  }

  //注册
  public static RequestParams getRegistParams(String username, String password, String password_confirm, String email) {
    RequestParams params = new RequestParams();
    params.put("username", username);
    params.put("password", password);
    params.put("password_confirm", password_confirm);
    params.put("email", email);
    params.put("client", "android");
    return params;
  }

  //获取验证码
  public static RequestParams getCodeParams(String phone, String sec_key, String sec_val) {
    RequestParams params = new RequestParams();
    params.put("phone", phone);
    params.put("sec_key", sec_key);
    params.put("sec_val", sec_val);
    params.put("type", "1");
    return params;
  }

  //获取重新获取验证码
  public static RequestParams getAgainCodeParams(String phone) {
    RequestParams params = new RequestParams();
    params.put("phone", phone);
    params.put("type", "1");
    return params;
  }

  //验证验证码
  public static RequestParams getCheckCodeParams(String phone, String captcha) {
    RequestParams params = new RequestParams();
    params.put("phone", phone);
    params.put("captcha", captcha);
    params.put("type", "1");
    return params;
  }

  //注册
  public static RequestParams getRegistParams(String phone, String captcha, String password) {
    RequestParams params = new RequestParams();
    params.put("phone", phone);
    params.put("captcha", captcha);
    params.put("password", password);
    params.put("client", "android");
    return params;
  }


  //  发送验证码
  public static RequestParams getSmsCodeParams(String key, String captcha, String codekey) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("captcha", captcha);
    params.put("codekey", codekey);
    return params;
  }

  //获取可用代金券列表
  public static RequestParams getVoucherListParams(String key, String page, String curpage, String voucher_state, String cartId) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("page", page);
    params.put("curpage", curpage);
    params.put("voucher_state", voucher_state);
    params.put("cart_id", cartId);
    return params;
  }

  //用户使用优惠劵
  public static RequestParams getUserVoucherListParams(String key, String ifcart, String cartid) {
    RequestParams params = new RequestParams();
    params.put("cart_id", cartid);
    params.put("key", key);
    params.put("page", 100);
    params.put("voucher_state", "1");
    return params;
  }

  /**
   * The value sent as "ifcart" comes from the last parameter, ifCart. voucher_state is fixed at
   * "1".
   */
  public static RequestParams getBuyVoucherListParams(String key, String ifcart, String cartid, String ifCart) {
    RequestParams params = new RequestParams();
    params.put("cart_id", cartid);
    params.put("key", key);
    params.put("voucher_state", "1");
    params.put("ifcart", ifCart);
    return params;
  }

  public static RequestParams getStoreParams(String storeId) {
    RequestParams params = new RequestParams();
    params.put("store_id", storeId);
    return params;
  }

  //店铺商品搜索
  public static RequestParams getSortStoreParams(String key, String storeId, String ordertype) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("store_id", storeId);
    params.put("ordertype", ordertype);
    params.put("num", "3");
    return params;
  }

  //  地址管理
  //  添加地址
  public static RequestParams getAddAddressParams(String key, String true_name, String area_id, String city_id, String area_info, String address, String mob_phone, String is_default, String recognitionNumber) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("true_name", true_name);
    params.put("area_id", area_id);
    params.put("city_id", city_id);
    params.put("area_info", area_info);
    params.put("address", address);
    params.put("mob_phone", mob_phone);
    params.put("is_default", is_default);
    params.put("identity_no", recognitionNumber);
    return params;
  }

  //  修改地址
  public static RequestParams getEditAddressParams(String key, String true_name, String area_id, String city_id, String area_info, String address, String mob_phone, String is_default, String address_id, String recognitionNumber) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("true_name", true_name);
    params.put("area_id", area_id);
    params.put("city_id", city_id);
    params.put("area_info", area_info);
    params.put("address", address);
    params.put("mob_phone", mob_phone);
    params.put("is_default", is_default);
    params.put("address_id", address_id);
    params.put("identity_no", recognitionNumber);
    return params;
  }

  //编辑地址 加载地址
  public static RequestParams getLoadingAddressParams(String key, String address_id) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("address_id", address_id);
    return params;
  }

  //校验支付密码
  public static RequestParams getCheckPwdParams(String key, String pwd_code) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("password", pwd_code);
    return params;
  }

  //提交订单
  public static RequestParams getBuyParams(String key, String cart_id, String ifcart, String rptId, String address_id, Map<String, String> storeShipingType, Map<String, String> storeVoucher, Map<String, String> storeChain, Map<String, String> message) {
    RequestParams params = new RequestParams();
    for (String s : storeShipingType.keySet()) {
      params.put("storeShipingType[" + s + "]", storeShipingType.get(s));
    }
    for (String s : storeChain.keySet()) {
      params.put("storeChain[" + s + "]", storeChain.get(s));
    }
    for (String s : storeVoucher.keySet()) {
      params.put("storeVoucher[" + s + "]", storeVoucher.get(s));
    }
    for (String s : message.keySet()) {
      params.put("pay_message[" + s + "]", message.get(s));
    }
    params.put("key", key);
    params.put("cart_id", cart_id);
    params.put("ifcart", ifcart);
    // A null or empty rptId is sent as "0", so the field is always there. For example, "" becomes
    // rptId=0.
    if (TextUtils.isEmpty(rptId)) {
      rptId = "0";
    }
    params.put("rptId", rptId);
    params.put("address_id", address_id);
    // isUsePoint is always false, put as a boolean value rather than a string.
    params.put("isUsePoint", false);
    return params;
  }

  /**
   * Sends the same map fields as getBuyParams, except for the shipping-type map. The "ifcart"
   * field is the fixed "1", rptId goes out as given without the "0" default, and "pay_name" is
   * fixed to "online".
   */
  public static RequestParams getConfirmOrderParams(String key, String cart_id, String ifcart, String rptId, String address_id, Map<String, String> storeShipingType, Map<String, String> storeVoucher, Map<String, String> storeChain, Map<String, String> message) {
    RequestParams params = new RequestParams();
    Set<String> set = storeShipingType.keySet();
    Iterator<String> it = set.iterator();
    // only the first shipping-type key is sent
    if (it.hasNext()) {
      String s = it.next();
      // The key is built from both the first entry's key and value, and the field's value is the
      // map entry stored under "change". For example, a first entry 7→2 with "change"→1 gives
      // storeShipingType[7_2]=1. If the map has no "change" entry, the value is null.
      params.put("storeShipingType[" + s + "_" + storeShipingType.get(s) + "]", storeShipingType.get("change"));
    }
    for (String s : storeChain.keySet()) {
      params.put("storeChain[" + s + "]", storeChain.get(s));
    }
    for (String s : storeVoucher.keySet()) {
      params.put("storeVoucher[" + s + "]", storeVoucher.get(s));
    }
    for (String s : message.keySet()) {
      params.put("pay_message[" + s + "]", message.get(s));
    }
    params.put("key", key);
    params.put("cart_id", cart_id);
    params.put("ifcart", "1");
    params.put("rptId", rptId);
    params.put("address_id", address_id);
    params.put("isUsePoint", false);
    params.put("pay_name", "online");
    return params;
  }

  //选择地址后 更新地址
  public static RequestParams getUpadteAddressParams(String key, String city_id, String area_id, String freight_hash) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    request.put("city_id", city_id);
    request.put("area_id", area_id);
    request.put("freight_hash", freight_hash);
    return request;
  }

  /**
   * Copies every map entry into a field of the same name and value. The order does not matter
   * because each key is unique, and an empty map gives empty params.
   */
  public static RequestParams getEvaluateParams(HashMap<String, String> map) {
    RequestParams request = new RequestParams();
    Set<Map.Entry<String, String>> set = map.entrySet();
    for (Iterator<Map.Entry<String, String>> it = set.iterator(); it.hasNext(); ) {
      Map.Entry<String, String> entry = it.next();
      request.put(entry.getKey(), entry.getValue());
    }
    return request;
  }

  /**
   * Returns params with no fields, for calls that need a RequestParams object but send nothing.
   */
  public static RequestParams getaParams() {
    RequestParams params = new RequestParams();

    return params;
  }

  /**
   * The image goes under the field name "file", unlike the refund uploads, which use "refund_pic".
   * If the file fails, only "key" is sent.
   */
  public static RequestParams getEvaluateUpdateImageParams(String key, File file) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    try {
      request.put("file", file);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    return request;
  }

  /**
   * The caller's page argument is the page number, sent as "curpage". "page" is the fixed int 20.
   * For example, page "2" sends curpage=2 and page=20.
   */
  public static RequestParams getEvaluateListParams(String goods_id, String type, String page) {
    RequestParams params = new RequestParams();
    params.put("goods_id", goods_id);
    params.put("type", type);
    params.put("curpage", page);
    params.put("page", 20);
    return params;
  }

  /**
   * quantity is turned into text with String.valueOf, so 3 is sent as "3".
   */
  public static RequestParams getGoodsisFastBuyParams(String key, String goods_id, int quantity) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("goods_id", goods_id);
    params.put("quantity", String.valueOf(quantity));
    return params;
  }

  /**
   * The city_id argument is sent under the field name "area_id".
   */
  public static RequestParams getAreaParams(String goods_id, String city_id) {
    RequestParams params = new RequestParams();
    params.put("goods_id", goods_id);
    params.put("area_id", city_id);
    return params;
  }

  /**
   * lng and lat are passed through as strings, with no parsing or range check.
   */
  public static RequestParams getShopAddressParams(String store_id, String lng, String lat) {
    RequestParams params = new RequestParams();
    params.put("store_id", store_id);
    params.put("lng", lng);
    params.put("lat", lat);
    return params;
  }

  /**
   * The same id goes out under different names. When isCollection is true it is sent as goods_id,
   * and when false it is sent as fav_id. For example, (true, k, "88") sends goods_id=88.
   */
  public static RequestParams getFavGoodParams(boolean isCollection, String key, String goods_id) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    if (isCollection) {
      request.put("goods_id", goods_id);
    } else {
      request.put("fav_id", goods_id);
    }
    return request;
  }

  public static RequestParams getInvioceParams(String key, String inv_id) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    request.put("inv_id", inv_id);
    return request;
  }

  /**
   * inv_title_select must be non-null, because equals is called on it. inv_title is sent only when
   * the selection is exactly "company", so any other value leaves the title out.
   */
  public static RequestParams getAddInvioceParams(String key, String inv_title_select, String inv_title, String inv_content) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    request.put("inv_title_select", inv_title_select);
    if (inv_title_select.equals("company")) {
      request.put("inv_title", inv_title);
    }
    request.put("inv_content", inv_content);
    return request;
  }

  public static RequestParams getListParams(String gc_id) {
    RequestParams request = new RequestParams();
    request.put("gc_id", gc_id);
    return request;
  }

  /**
   * The two pay fields and the password are passed through untouched. No value is checked here.
   */
  public static RequestParams getVbuyConfirmParams(String key, String goods_id, String quantity, String buyer_phone, String pd_pay, String rcb_pay, String password) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    request.put("goods_id", goods_id);
    request.put("quantity", quantity);
    request.put("buyer_phone", buyer_phone);
    request.put("pd_pay", pd_pay);
    request.put("rcb_pay", rcb_pay);
    request.put("password", password);
    return request;
  }

  public static RequestParams getChatKefuParams(String store_id) {
    RequestParams request = new RequestParams();
    request.put("store_id", store_id);
    return request;
  }

  /**
   * gettype is always "free". Only store_id comes from the caller.
   */
  public static RequestParams getShopTicker(String store_id) {
    RequestParams request = new RequestParams();
    request.put("store_id", store_id);
    request.put("gettype", "free");
    return request;
  }

  public static RequestParams getHomeParams(String id) {
    RequestParams request = new RequestParams();
    request.put("id", id);
    return request;
  }

  /**
   * All three numbers are put as ints, while key is a string. z is passed through as given.
   */
  public static RequestParams getPointsParams(String key, int curpage, int page, int z) {
    RequestParams request = new RequestParams();
    request.put("curpage", curpage);
    request.put("key", key);
    request.put("page", page);
    request.put("z", z);
    return request;
  }

  public static RequestParams getOrderDetialParams(String key, String pay_sn) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    request.put("pay_sn", pay_sn);
    return request;
  }

  /**
   * order_amount goes out as the string the caller gives, with no formatting.
   */
  public static RequestParams getOrderAwardParams(String key, String pay_sn, String order_amount) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    request.put("pay_sn", pay_sn);
    request.put("order_amount", order_amount);
    return request;
  }

  /**
   * Takes no caller input. "tuijian" is always "1".
   */
  public static RequestParams getClassRecommend() {
    RequestParams request = new RequestParams();
    request.put("tuijian", "1");
    return request;
  }

  public static RequestParams getCounponOneClass(String key, String gettype) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    request.put("gettype", gettype);
    return request;
  }

  /**
   * store_id is added only when it is non-empty. sc_id is skipped when it is null, empty or "all".
   * For example, sc_id "all" with store_id "4" sends key, gettype and store_id=4.
   */
  public static RequestParams getCounonTwoClass(String key, String gettype, String store_id, String sc_id) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    request.put("gettype", gettype);
    if (store_id != null && !store_id.equals("")) {
      request.put("store_id", store_id);
    }
    if (sc_id != null && !sc_id.equals("") && !sc_id.equals("all")) {
      request.put("sc_id", sc_id);
    }
    return request;
  }

  /**
   * Adds the fixed li=1. getPointChageCoupon below builds exactly the same three fields.
   */
  public static RequestParams getCoupon(String key, String voucher_id) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    request.put("li", "1");
    request.put("voucher_id", voucher_id);
    return request;
  }

  public static RequestParams getPointChageCoupon(String key, String voucher_id) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    request.put("li", "1");
    request.put("voucher_id", voucher_id);
    return request;
  }

  /**
   * Paging goes under newcurpage and newpagesize, not the curpage and page names used elsewhere.
   */
  public static RequestParams getPinTuanJingXuan(String newcurpage, String newpagesize) {
    RequestParams request = new RequestParams();
    request.put("newcurpage", newcurpage);
    request.put("newpagesize", newpagesize);
    return request;
  }

  /**
   * Same fields as getPinTuanType. Both add the id to the new-style paging pair.
   */
  public static RequestParams getPinTuanSpecial(String id, String newcurpage, String newpagesize) {
    RequestParams request = new RequestParams();
    request.put("id", id);
    request.put("newcurpage", newcurpage);
    request.put("newpagesize", newpagesize);
    return request;
  }

  public static RequestParams getPinTuanType(String id, String newcurpage, String newpagesize) {
    RequestParams request = new RequestParams();
    request.put("id", id);
    request.put("newcurpage", newcurpage);
    request.put("newpagesize", newpagesize);
    return request;
  }

  /**
   * The avatar is put before the text fields inside a single try. If the file put fails, the
   * nickname, sex, birthday and autograph fields are never added, and only "key" is sent. A null
   * file skips the avatar and sends all four text fields.
   */
  public static RequestParams getEditMember(String key, File file, String member_nickname, String member_sex, String member_birthday, String member_autograph) {
    RequestParams request = new RequestParams();
    try {
      request.put("key", key);
      if (file != null) {
        request.put("member_avatar", file);
      }
      request.put("member_nickname", member_nickname);
      request.put("member_sex", member_sex);
      request.put("member_birthday", member_birthday);
      request.put("member_autograph", member_autograph);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    return request;
  }

  /**
   * Sends only the mobile number, with no session key.
   */
  public static RequestParams getForgetVCode(String member_mobile) {
    RequestParams request = new RequestParams();
    request.put("member_mobile", member_mobile);
    return request;
  }

  /**
   * Sends the mobile with the codekey the caller already holds. getForgetUpdatePwd2 then pairs the
   * same mobile with the new password.
   */
  public static RequestParams getForgetUpdatePwd1(String member_mobile, String codekey) {
    RequestParams request = new RequestParams();
    request.put("member_mobile", member_mobile);
    request.put("codekey", codekey);
    return request;
  }

  public static RequestParams getForgetUpdatePwd2(String member_mobile, String password) {
    RequestParams request = new RequestParams();
    request.put("member_mobile", member_mobile);
    request.put("password", password);
    return request;
  }

  /**
   * The pagesize argument is sent as "page", next to note_id and curpage.
   */
  public static RequestParams getAllNoteEvaluateParams(String key, String note_id, String curpage, String pagesize) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    request.put("note_id", note_id);
    request.put("curpage", curpage);
    request.put("page", pagesize);
    return request;
  }

  public static RequestParams getNoteDetialParams(String key, String note_id) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    request.put("note_id", note_id);
    return request;
  }

  public static RequestParams getFindHomeParams(String key, String member_id) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    request.put("member_id", member_id);
    return request;
  }

  /**
   * Same paging mapping as getAllNoteEvaluateParams, with member_id in place of note_id.
   */
  public static RequestParams getMemberNoteParams(String key, String member_id, String curpage, String pagesize) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    request.put("member_id", member_id);
    request.put("curpage", curpage);
    request.put("page", pagesize);
    return request;
  }

  public static RequestParams getMemberCollectionParams(String key, String curpage, String pagesize) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    request.put("curpage", curpage);
    request.put("page", pagesize);
    return request;
  }

  public static RequestParams getPinDaoParams(String key, String id, String curpage, String page) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("id", id);
    params.put("curpage", curpage);
    params.put("page", page);
    return params;
  }

  /**
   * The id argument goes out as "cvs_id" and type as "order_type". The paging fields keep their
   * usual names.
   */
  public static RequestParams getHuaTiDetialParams(String key, String id, String curpage, String page, String type) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("curpage", curpage);
    params.put("page", page);
    params.put("cvs_id", id);
    params.put("order_type", type);
    return params;
  }

  /**
   * The id argument is sent as "cvs_id", the same name getHuaTiDetialParams uses.
   */
  public static RequestParams getAddAboutParams(String key, String id) {
    RequestParams params = new RequestParams();
    params.put("key", key);
    params.put("cvs_id", id);
    return params;
  }

  /**
   * Text fields come first, then each file goes in as note_pic_ plus its index. The try is outside
   * the loop, so a failing file stops the rest. For example, with three files where index 1 fails,
   * only note_pic_0 goes with the text fields. pdid goes out as "pd_id".
   */
  public static RequestParams getRealseNotes(String key, String note_title, String note_content, String note_content_extra, String pdid, File[] files) {
    RequestParams params = new RequestParams();
    try {
      params.put("key", key);
      params.put("note_title", note_title);
      params.put("note_content", note_content);
      params.put("note_content_extra", note_content_extra);
      params.put("pd_id", pdid);
      if (files != null && files.length > 0) {
        for (int i = 0; i < files.length; i++) {
          params.put("note_pic_" + i, files[i]);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return params;
  }

  public static RequestParams getSendNoteEvaluate(String key, String note_id, String content) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    request.put("note_id", note_id);
    request.put("content", content);
    return request;
  }

  /**
   * A reply carries the parent comment_id and the note_id alongside the content.
   */
  public static RequestParams getSendReplayEvaluate(String key, String comment_id, String content, String note_id) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    request.put("comment_id", comment_id);
    request.put("content", content);
    request.put("note_id", note_id);
    return request;
  }

  /**
   * The first-level like is keyed by comment_id, while getSendTwoPariseEvaluate uses
   * comment_items_id for nested items.
   */
  public static RequestParams getSendOnePariseEvaluate(String key, String comment_id, String note_id) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    request.put("comment_id", comment_id);
    request.put("note_id", note_id);
    return request;
  }

  public static RequestParams getSendTwoPariseEvaluate(String key, String comment_items_id, String note_id) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    request.put("comment_items_id", comment_items_id);
    request.put("note_id", note_id);
    return request;
  }

  /**
   * keyword is added only when TextUtils.isEmpty is false, so null or "" searches without it. The
   * pagesize argument goes out as "page".
   */
  public static RequestParams getSearchList(String key, String keyword, String curpage, String pagesize) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    if (!TextUtils.isEmpty(keyword)) {
      request.put("keyword", keyword);
    }
    request.put("curpage", curpage);
    request.put("page", pagesize);
    return request;
  }

  /**
   * The indentity argument goes out as "identity_num" and memtruename as "member_truename".
   */
  public static RequestParams getAuthentication(String key, String memtruename, String indentity) {
    RequestParams request = new RequestParams();
    try {
      request.put("key", key);
      request.put("identity_num", indentity);
      request.put("member_truename", memtruename);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return request;
  }

  /**
   * Each id is added as goods_id[i] by position. For example, ["3","8"] gives goods_id[0]=3 and
   * goods_id[1]=8. A null or empty list sends only "key".
   */
  public static RequestParams getClearBrowse(String key, ArrayList<String> ids) {
    RequestParams request = new RequestParams();
    request.put("key", key);
    if (ids != null && ids.size() > 0) {
      for (int i = 0; i < ids.size(); i++) {
        String id = ids.get(i);
        request.add("goods_id[" + i + "]", id);
      }
    }
    return request;
  }

  /**
   * Uses add for all three fields. Each key is added once, so each has a single value.
   */
  public static RequestParams getMsgContent(String key, String type, String curpage) {
    RequestParams request = new RequestParams();
    request.add("key", key);
    request.add("type", type);
    request.add("curpage", curpage);
    return request;
  }

  /**
   * "page" is the fixed string "20". The type argument is sent as "z", as getPointsParams does
   * with its int.
   */
  public static RequestParams getPointParams(String key, String curpage, String type) {
    RequestParams request = new RequestParams();
    request.add("key", key);
    request.add("page", "20");
    request.add("curpage", curpage);
    request.add("z", type);
    return request;
  }

  /**
   * Both fields go through add, once each.
   */
  public static RequestParams getLiBaoParams(String key, String privilege_id) {
    RequestParams request = new RequestParams();
    request.add("key", key);
    request.add("privilege_id", privilege_id);
    return request;
  }

  /**
   * With a null or empty member_level, only "key" is sent.
   */
  public static RequestParams getVipLiBaoParams(String key, String member_level) {
    RequestParams request = new RequestParams();
    request.add("key", key);
    if(!TextUtils.isEmpty(member_level)){//不为空添加参数
      request.add("member_level", member_level);
    }
    return request;
  }
}
