/*
 * Holds the per-store state of an order being confirmed: its goods, store identity, trade type,
 * shipping and invoice choice, a chain list with the selected chain, vouchers and the fee totals.
 * Every field is private and reached through a getter and setter pair that does no computation, so
 * each total holds whatever string a caller last set and the class derives no value from another.
 * The Boolean and Integer fields are boxed and start as null rather than false or 0. Two static
 * nested types describe chain and invoice entries.
 */
package com.lorriza.zdm.bean;

import java.util.List;

public class PlayGoodsList {


    /**
     * Goods of this store as ConfrimGoodsBean entries; null until setGoods_list runs.
     */
    private List<ConfrimGoodsBean> goods_list;

    private String storeName;
    private String storeID;
    /**
     * The trade type is kept as both a display name and a code; setting one leaves the other
     * unchanged.
     */
    private String tradeTypeName;
    private String tradeTypeCode;
    private String storeDefaultShippingType;
    /**
     * The invoice choice; null means none has been set.
     */
    private InvInfoDTO invInfo;
    /**
     * Boxed Boolean, so getVat_deny returns null when never set, and unboxing that null in a
     * condition throws NullPointerException.
     */
    private Boolean vat_deny;
    /**
     * Boxed Integer with the same null rule as vat_deny.
     */
    private Integer point_discount;
    /**
     * Chain entries are PickAddressListBean objects, not the nested ChainListDTO, which has the
     * same fields except stock.
     */
    private List<PickAddressListBean> chainList;
    /**
     * The selected chain is held as this id plus the separate storeSelectedChainName; setting one
     * neither updates the other nor checks it against chainList.
     */
    private String storeSelectedChainId;
    /**
     * Boxed Boolean, so getIsAllPickup returns null until set.
     */
    private Boolean isAllPickup;
    private String storePayMessage;

    /**
     * These voucherList accessors sit above the field's declaration, which Java allows because
     * methods may refer to fields declared later in the class.
     */
    public List<VoucherList> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(List<VoucherList> voucherList) {
        this.voucherList = voucherList;
    }

    private List<VoucherList> voucherList;      //店铺可用代金卷列表
    /**
     * The default voucher id, code and price are three independent strings; nothing here checks
     * that they match an entry of voucherList.
     */
    private String storeDefaultVoucherId;    //店铺默认代金卷ID
    private String storeDefaultVoucherCode;  //店铺默认代金卷code
    private String storeDefaultVoucherPrice; //店铺默认代金卷price
    /**
     * The totals are strings, so any arithmetic on them needs parsing first, and the class keeps
     * no relation among them.
     */
    private String storeTotalGoodsFee;       //店铺商品总额
    private String storeDiscountFee;         //店铺优惠总额
    private String storeTotalFee;            //店铺订单总额
    private String storeTotalFreightFee;     //店铺运费总额

    /**
     * Pairs with storeSelectedChainId even though it is declared among the fee fields.
     */
    private String storeSelectedChainName;

    /**
     * Like the other totals, these three stay null until their setters run.
     */
    private String storeTotalVoucherFee;     //店铺代金卷抵扣总额
    private String storeTotalPointFee;       //店铺使用积分总额
    private String storeTotalTaxFee;         //店铺商品总税


    public String getStoreSelectedChainName() {
        return storeSelectedChainName;
    }

    public void setStoreSelectedChainName(String storeSelectedChainName) {
        this.storeSelectedChainName = storeSelectedChainName;
    }

    /**
     * Returns the boxed value as stored, which may be null.
     */
    public Boolean getIsAllPickup() {
        return isAllPickup;
    }

    public void setIsAllPickup(Boolean isAllPickup) {
        this.isAllPickup = isAllPickup;
    }

    public String getStoreTotalTaxFee() {
        return storeTotalTaxFee;
    }

    public void setStoreTotalTaxFee(String storeTotalTaxFee) {
        this.storeTotalTaxFee = storeTotalTaxFee;
    }

    public String getStoreTotalFreightFee() {
        return storeTotalFreightFee;
    }

    public void setStoreTotalFreightFee(String storeTotalFreightFee) {
        this.storeTotalFreightFee = storeTotalFreightFee;
    }

    public String getStoreTotalGoodsFee() {
        return storeTotalGoodsFee;
    }

    public void setStoreTotalGoodsFee(String storeTotalGoodsFee) {
        this.storeTotalGoodsFee = storeTotalGoodsFee;
    }

    public String getStoreTotalVoucherFee() {
        return storeTotalVoucherFee;
    }

    public void setStoreTotalVoucherFee(String storeTotalVoucherFee) {
        this.storeTotalVoucherFee = storeTotalVoucherFee;
    }

    public String getStoreTotalPointFee() {
        return storeTotalPointFee;
    }

    public void setStoreTotalPointFee(String storeTotalPointFee) {
        this.storeTotalPointFee = storeTotalPointFee;
    }

    public String getStoreDefaultVoucherId() {
        return storeDefaultVoucherId;
    }

    public void setStoreDefaultVoucherId(String storeDefaultVoucherId) {
        this.storeDefaultVoucherId = storeDefaultVoucherId;
    }

    public String getStoreDefaultVoucherCode() {
        return storeDefaultVoucherCode;
    }

    public void setStoreDefaultVoucherCode(String storeDefaultVoucherCode) {
        this.storeDefaultVoucherCode = storeDefaultVoucherCode;
    }

    public String getStoreDefaultVoucherPrice() {
        return storeDefaultVoucherPrice;
    }

    public void setStoreDefaultVoucherPrice(String storeDefaultVoucherPrice) {
        this.storeDefaultVoucherPrice = storeDefaultVoucherPrice;
    }

    public String getStoreDiscountFee() {
        return storeDiscountFee;
    }

    public void setStoreDiscountFee(String storeDiscountFee) {
        this.storeDiscountFee = storeDiscountFee;
    }

    public String getStoreTotalFee() {
        return storeTotalFee;
    }

    public void setStoreTotalFee(String storeTotalFee) {
        this.storeTotalFee = storeTotalFee;
    }

    public String getStoreDefaultShippingType() {
        return storeDefaultShippingType;
    }

    public void setStoreDefaultShippingType(String storeDefaultShippingType) {
        this.storeDefaultShippingType = storeDefaultShippingType;
    }

    /**
     * Returns the stored InvInfoDTO reference, so changes made through it show in this object.
     */
    public InvInfoDTO getInvInfo() {
        return invInfo;
    }

    public void setInvInfo(InvInfoDTO invInfo) {
        this.invInfo = invInfo;
    }

    public String getStorePayMessage() {
        return storePayMessage;
    }

    public void setStorePayMessage(String storePayMessage) {
        this.storePayMessage = storePayMessage;
    }

    public String getStoreSelectedChainId() {
        return storeSelectedChainId;
    }

    public void setStoreSelectedChainId(String storeSelectedChainId) {
        this.storeSelectedChainId = storeSelectedChainId;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object's chain list.
     */
    public List<PickAddressListBean> getChainList() {
        return chainList;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show here
     * too.
     */
    public void setChainList(List<PickAddressListBean> chainList) {
        this.chainList = chainList;
    }

    public Integer getPoint_discount() {
        return point_discount;
    }

    public void setPoint_discount(Integer point_discount) {
        this.point_discount = point_discount;
    }

    public Boolean getVat_deny() {
        return vat_deny;
    }

    public void setVat_deny(Boolean vat_deny) {
        this.vat_deny = vat_deny;
    }

    public String getTradeTypeCode() {
        return tradeTypeCode;
    }

    public void setTradeTypeCode(String tradeTypeCode) {
        this.tradeTypeCode = tradeTypeCode;
    }

    public String getTradeTypeName() {
        return tradeTypeName;
    }

    public void setTradeTypeName(String tradeTypeName) {
        this.tradeTypeName = tradeTypeName;
    }


    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    /**
     * Returns the stored goods list itself rather than a copy.
     */
    public List<ConfrimGoodsBean> getGoods_list() {
        return goods_list;
    }

    /**
     * Keeps the caller's list reference; passing null clears the goods list.
     */
    public void setGoods_list(List<ConfrimGoodsBean> goods_list) {
        this.goods_list = goods_list;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }


    /**
     * Static nested chain record with the same eight string fields as PickAddressListBean apart
     * from stock; each getter returns its field, null until its setter runs.
     */
    public static class ChainListDTO {
        private String chain_id;
        private String chain_name;
        private String store_id;
        private String chain_img;
        private String area_info;
        private String chain_opening_hours;
        private String chain_phone;
        private String chain_address;

        public String getChain_id() {
            return chain_id;
        }

        public void setChain_id(String chain_id) {
            this.chain_id = chain_id;
        }

        public String getChain_name() {
            return chain_name;
        }

        public void setChain_name(String chain_name) {
            this.chain_name = chain_name;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getChain_img() {
            return chain_img;
        }

        public void setChain_img(String chain_img) {
            this.chain_img = chain_img;
        }

        public String getArea_info() {
            return area_info;
        }

        public void setArea_info(String area_info) {
            this.area_info = area_info;
        }

        public String getChain_opening_hours() {
            return chain_opening_hours;
        }

        public void setChain_opening_hours(String chain_opening_hours) {
            this.chain_opening_hours = chain_opening_hours;
        }

        public String getChain_phone() {
            return chain_phone;
        }

        public void setChain_phone(String chain_phone) {
            this.chain_phone = chain_phone;
        }

        public String getChain_address() {
            return chain_address;
        }

        public void setChain_address(String chain_address) {
            this.chain_address = chain_address;
        }
    }

    /**
     * Static nested invoice record: a boxed Integer inv_id that stays null until set and a content
     * string.
     */
    public static class InvInfoDTO {
        private Integer inv_id;
        private String content;

        public Integer getInv_id() {
            return inv_id;
        }

        /**
         * Accepts null, since inv_id is boxed; callers unboxing getInv_id must handle that case.
         */
        public void setInv_id(Integer inv_id) {
            this.inv_id = inv_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
