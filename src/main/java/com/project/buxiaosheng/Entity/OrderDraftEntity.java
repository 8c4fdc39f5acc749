/*
 * Holds one order draft as a tree of serializable beans. The tree has a header OrderBean, customer
 * and contact fields kept beside that header, and a list of detail items. Each detail item holds
 * product rows, and each product row holds per-stock item rows. Every method only reads or
 * replaces one field, so the objects enforce no rules themselves. Whatever code fills them decides
 * which fields are set and whether the ids at each level agree with the level above. Every class
 * in the tree implements Serializable, so the whole draft can go through Java serialization,
 * provided the concrete lists put into it are serializable too.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * Top of the draft tree. Unset long and int fields read as 0, and unset strings, the order and the
 * item list read as null. A caller therefore cannot tell an id of 0 from one that was never set.
 */
public class OrderDraftEntity implements Serializable {
    /**
     * A separate header object with its own customerId, contactId and accountsDate. Changing the
     * same-named fields of this class does not change those copies, and changing those copies does
     * not change these fields.
     */
    private OrderBean order;
    /**
     * This is a long here, while OrderBean.contactId is an int. Copying this value into the header
     * needs an explicit (int) cast, which keeps only the low 32 bits of a value outside int range.
     */
    private long contactId;
    private String contactName;
    /**
     * This is a long here, while OrderBean.customerId is an int. Moving the value into the header
     * needs the same narrowing cast as contactId.
     */
    private long customerId;
    /**
     * The mobile is kept as plain text. Nothing here checks its format or links it to customerId.
     */
    private String customerMobile;
    private String customerName;
    /**
     * This is an int, unlike the long ids used in the detail levels below. Nothing here checks it
     * against any other field.
     */
    private int deliveryAddressId;
    /**
     * This is an int here, whereas OrderDetailProductItemListBean.houseId is a long. A value
     * copies down into item rows by widening, but copying it back needs a cast.
     */
    private int houseId;
    /**
     * The date is kept as text in whatever format the producer uses. Nothing here parses it, and
     * OrderBean.accountsDate is set independently of it.
     */
    private String accountsDate;
    /**
     * This list stays null until setOrderDetailItems is called, so code that iterates it has to
     * check for null first. Serialization succeeds only if the list object's own class is
     * serializable, for example java.util.ArrayList.
     */
    private List<OrderDetailItemsBean> orderDetailItems;

    public String getAccountsDate() {
        return accountsDate;
    }

    public long getContactId() {
        return contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getDeliveryAddressId() {
        return deliveryAddressId;
    }

    public int getHouseId() {
        return houseId;
    }

    public OrderBean getOrder() {
        return order;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing items through the
     * result changes this draft.
     */
    public List<OrderDetailItemsBean> getOrderDetailItems() {
        return orderDetailItems;
    }

    public void setAccountsDate(String accountsDate) {
        this.accountsDate = accountsDate;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDeliveryAddressId(int deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    /**
     * Stores the caller's reference without copying it, so later edits the caller makes to that
     * list show up in this draft.
     */
    public void setOrderDetailItems(List<OrderDetailItemsBean> orderDetailItems) {
        this.orderDetailItems = orderDetailItems;
    }

    /**
     * This class is static nested, so it can be created on its own as new
     * OrderDraftEntity.OrderBean(), and it holds no hidden link to an outer draft. Serializing it
     * alone therefore writes only its own fields.
     */
    public static class OrderBean implements Serializable{
        private int id;
        /**
         * createTime is a numeric long, while createdDate and lastUpdatedDate are strings. The
         * class does not keep these three in step, so each is read back exactly as it was set.
         */
        private long createTime;
        private String number;
        private String createdBy;
        private String createdDate;
        /**
         * The order type, order status, approval status, pay status and buy status are plain ints.
         * No setter limits their range, so any int value is accepted and returned unchanged.
         */
        private int orderType;
        private int orderStatus;
        private String remark;
        private String orderNo;
        private int approvalStatus;
        /**
         * customerId and contactId are ints here, while the enclosing draft stores the same-named
         * fields as long.
         */
        private int customerId;
        private int companyId;
        private int contactId;
        private int payStatus;
        /**
         * These amounts are Strings, kept exactly as given with no rounding. Any sum or comparison
         * first needs parsing, for instance new java.math.BigDecimal("12.50"), and the caller has
         * to handle a null or empty value.
         */
        private String receivableAmount;
        private String depositPrice;
        private String netreceiptsPrice;
        private int electronicOrder;
        private String accountsDate;
        /**
         * The imgs value is a single String. This class neither splits nor checks it, so any list
         * format inside it is defined by the code that fills it.
         */
        private String imgs;
        private int buyStatus;
        /**
         * delivererId, drawerId and bankId are plain int values. Nothing here ties them to objects
         * in the draft.
         */
        private int delivererId;
        private int fictitiousOrder;
        private int deposit;
        private int drawerId;
        private int bankId;
        private String matter;
        private String lastUpdatedBy;
        private String lastUpdatedDate;
        /**
         * This is an int, while OrderDetailProductListBean.orderDetailId is a long. Copying a
         * large value into this field needs a cast.
         */
        private int orderDetailId;

        public String getAccountsDate() {
            return accountsDate;
        }

        public int getApprovalStatus() {
            return approvalStatus;
        }

        public int getBankId() {
            return bankId;
        }

        public int getBuyStatus() {
            return buyStatus;
        }

        public int getCompanyId() {
            return companyId;
        }

        public int getContactId() {
            return contactId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public int getCustomerId() {
            return customerId;
        }

        public int getDelivererId() {
            return delivererId;
        }

        public int getDeposit() {
            return deposit;
        }

        public String getDepositPrice() {
            return depositPrice;
        }

        public int getDrawerId() {
            return drawerId;
        }

        public int getElectronicOrder() {
            return electronicOrder;
        }

        public int getFictitiousOrder() {
            return fictitiousOrder;
        }

        public int getId() {
            return id;
        }

        public String getImgs() {
            return imgs;
        }

        public String getLastUpdatedBy() {
            return lastUpdatedBy;
        }

        public String getLastUpdatedDate() {
            return lastUpdatedDate;
        }

        public String getMatter() {
            return matter;
        }

        public String getNetreceiptsPrice() {
            return netreceiptsPrice;
        }

        public String getNumber() {
            return number;
        }

        public int getOrderDetailId() {
            return orderDetailId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getOrderType() {
            return orderType;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public String getReceivableAmount() {
            return receivableAmount;
        }

        public String getRemark() {
            return remark;
        }

        public void setAccountsDate(String accountsDate) {
            this.accountsDate = accountsDate;
        }

        public void setApprovalStatus(int approvalStatus) {
            this.approvalStatus = approvalStatus;
        }

        public void setBankId(int bankId) {
            this.bankId = bankId;
        }

        public void setBuyStatus(int buyStatus) {
            this.buyStatus = buyStatus;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public void setContactId(int contactId) {
            this.contactId = contactId;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public void setDelivererId(int delivererId) {
            this.delivererId = delivererId;
        }

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public void setDepositPrice(String depositPrice) {
            this.depositPrice = depositPrice;
        }

        public void setDrawerId(int drawerId) {
            this.drawerId = drawerId;
        }

        public void setElectronicOrder(int electronicOrder) {
            this.electronicOrder = electronicOrder;
        }

        public void setFictitiousOrder(int fictitiousOrder) {
            this.fictitiousOrder = fictitiousOrder;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public void setLastUpdatedBy(String lastUpdatedBy) {
            this.lastUpdatedBy = lastUpdatedBy;
        }

        public void setLastUpdatedDate(String lastUpdatedDate) {
            this.lastUpdatedDate = lastUpdatedDate;
        }

        public void setMatter(String matter) {
            this.matter = matter;
        }

        public void setNetreceiptsPrice(String netreceiptsPrice) {
            this.netreceiptsPrice = netreceiptsPrice;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setOrderDetailId(int orderDetailId) {
            this.orderDetailId = orderDetailId;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public void setReceivableAmount(String receivableAmount) {
            this.receivableAmount = receivableAmount;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    /**
     * One detail item of the draft, with all its ids as long. orderId is a plain value that
     * nothing here checks against OrderBean.id, which is an int. Its product rows hang under it in
     * orderDetailProductList.
     */
    public static class OrderDetailItemsBean implements Serializable {
        private long id;
        private long companyId;
        private int type;
        private long orderId;
        /**
         * total is an int count held separately from the list below. Nothing recomputes it when
         * that list changes.
         */
        private int total;
        /**
         * All amounts in this item are Strings, kept verbatim. Any arithmetic on them, such as
         * receivable minus deposit, needs parsing first and must cope with null.
         */
        private String receivablePrice;
        private String trimPrice;
        /**
         * labelNumber, settleNumber and outNumber are kept as text. Nothing here parses them or
         * compares them with the product rows.
         */
        private String labelNumber;
        private String settleNumber;
        private String outNumber;
        private String depositPrice;
        private String arrearsPrice;
        private String netreceiptsPrice;
        /**
         * bankId and bankName are stored side by side and set independently. Changing one does not
         * update the other.
         */
        private long bankId;
        private String bankName;
        private int singleType;
        private String remark;
        private long createTime;
        private String imgs;
        /**
         * This list is null until set. Its concrete class must be serializable for the whole draft
         * to serialize.
         */
        private List<OrderDetailProductListBean> orderDetailProductList;

        public String getArrearsPrice() {
            return arrearsPrice;
        }

        public long getBankId() {
            return bankId;
        }

        public String getBankName() {
            return bankName;
        }

        public long getCompanyId() {
            return companyId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDepositPrice() {
            return depositPrice;
        }

        public long getId() {
            return id;
        }

        public String getImgs() {
            return imgs;
        }

        public String getLabelNumber() {
            return labelNumber;
        }

        public String getNetreceiptsPrice() {
            return netreceiptsPrice;
        }

        /**
         * Returns the stored list reference, so changes made through it alter this item directly.
         */
        public List<OrderDetailProductListBean> getOrderDetailProductList() {
            return orderDetailProductList;
        }

        public long getOrderId() {
            return orderId;
        }

        public String getOutNumber() {
            return outNumber;
        }

        public String getReceivablePrice() {
            return receivablePrice;
        }

        public String getRemark() {
            return remark;
        }

        public String getSettleNumber() {
            return settleNumber;
        }

        public int getSingleType() {
            return singleType;
        }

        public int getTotal() {
            return total;
        }

        public String getTrimPrice() {
            return trimPrice;
        }

        public int getType() {
            return type;
        }

        public void setArrearsPrice(String arrearsPrice) {
            this.arrearsPrice = arrearsPrice;
        }

        public void setBankId(long bankId) {
            this.bankId = bankId;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setCompanyId(long companyId) {
            this.companyId = companyId;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDepositPrice(String depositPrice) {
            this.depositPrice = depositPrice;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public void setLabelNumber(String labelNumber) {
            this.labelNumber = labelNumber;
        }

        public void setNetreceiptsPrice(String netreceiptsPrice) {
            this.netreceiptsPrice = netreceiptsPrice;
        }

        public void setOrderDetailProductList(List<OrderDetailProductListBean> orderDetailProductList) {
            this.orderDetailProductList = orderDetailProductList;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public void setOutNumber(String outNumber) {
            this.outNumber = outNumber;
        }

        public void setReceivablePrice(String receivablePrice) {
            this.receivablePrice = receivablePrice;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSettleNumber(String settleNumber) {
            this.settleNumber = settleNumber;
        }

        public void setSingleType(int singleType) {
            this.singleType = singleType;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setTrimPrice(String trimPrice) {
            this.trimPrice = trimPrice;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * This class is nested inside OrderDetailItemsBean, so outside code names it
         * OrderDraftEntity.OrderDetailItemsBean.OrderDetailProductListBean. Its orderDetailId is
         * stored as a value only and is not checked against the enclosing item's id.
         */
        public static class OrderDetailProductListBean implements Serializable {
            private long id;
            private long companyId;
            /**
             * rateType is an int and rateValue is a String. Nothing here combines them, so how the
             * value is applied is up to the caller.
             */
            private int rateType;
            private String rateValue;
            private long orderDetailId;
            private long productId;
            private int total;
            private long productColorId;
            private String productColorName;
            /**
             * unit and unitName are both Strings and are set separately. Nothing keeps them
             * consistent.
             */
            private String unit;
            private String unitName;
            /**
             * price and number are text, while total is an int. No method here multiplies them or
             * checks them against the item rows below.
             */
            private String price;
            private String number;
            private int storageType;
            private long createTime;
            private String productName;
            /**
             * This list is null until set, and the getter returns the stored reference rather than
             * a copy.
             */
            private List<OrderDetailProductItemListBean> orderDetailProductItemList;

            public long getCompanyId() {
                return companyId;
            }

            public long getCreateTime() {
                return createTime;
            }

            public long getId() {
                return id;
            }

            public String getNumber() {
                return number;
            }

            public long getOrderDetailId() {
                return orderDetailId;
            }

            public List<OrderDetailProductItemListBean> getOrderDetailProductItemList() {
                return orderDetailProductItemList;
            }

            public String getPrice() {
                return price;
            }

            public long getProductColorId() {
                return productColorId;
            }

            public String getProductColorName() {
                return productColorName;
            }

            public long getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public int getRateType() {
                return rateType;
            }

            public String getRateValue() {
                return rateValue;
            }

            public int getStorageType() {
                return storageType;
            }

            public int getTotal() {
                return total;
            }

            public String getUnit() {
                return unit;
            }

            public String getUnitName() {
                return unitName;
            }

            public void setCompanyId(long companyId) {
                this.companyId = companyId;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setOrderDetailId(long orderDetailId) {
                this.orderDetailId = orderDetailId;
            }

            public void setOrderDetailProductItemList(List<OrderDetailProductItemListBean> orderDetailProductItemList) {
                this.orderDetailProductItemList = orderDetailProductItemList;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setProductColorId(long productColorId) {
                this.productColorId = productColorId;
            }

            public void setProductColorName(String productColorName) {
                this.productColorName = productColorName;
            }

            public void setProductId(long productId) {
                this.productId = productId;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public void setRateType(int rateType) {
                this.rateType = rateType;
            }

            public void setRateValue(String rateValue) {
                this.rateValue = rateValue;
            }

            public void setStorageType(int storageType) {
                this.storageType = storageType;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            /**
             * The deepest level of the draft, one row per stock entry. detailProductId, houseId
             * and stockId are long values that nothing here checks against the enclosing product
             * row.
             */
            public static class OrderDetailProductItemListBean implements Serializable {
                private long id;
                private long companyId;
                private long detailProductId;
                private long houseId;
                private long stockId;
                /**
                 * houseName is held alongside houseId and is not looked up from it. Both fields
                 * must be set separately.
                 */
                private String houseName;
                /**
                 * number, value, numberAfter, settleNumber and stockNum are Strings kept as given.
                 * Any comparison between them, such as a before and after quantity, needs parsing
                 * first.
                 */
                private String number;
                private String value;
                private String numberAfter;
                private String settleNumber;
                /**
                 * batchNumber and labelNumber are free text. Nothing checks them here.
                 */
                private String batchNumber;
                private String labelNumber;
                private int total;
                /**
                 * status is a plain int with no range check.
                 */
                private int status;
                private String remark;
                private String stockNum;
                private long createTime;
                /**
                 * createTime is a long and createdDate is a String. The two are independent and
                 * are not kept in step.
                 */
                private String createdDate;

                public String getBatchNumber() {
                    return batchNumber;
                }

                public long getCompanyId() {
                    return companyId;
                }

                public long getCreateTime() {
                    return createTime;
                }

                public String getCreatedDate() {
                    return createdDate;
                }

                public long getDetailProductId() {
                    return detailProductId;
                }

                public long getHouseId() {
                    return houseId;
                }

                public String getHouseName() {
                    return houseName;
                }

                public long getId() {
                    return id;
                }

                public String getLabelNumber() {
                    return labelNumber;
                }

                public String getNumber() {
                    return number;
                }

                public String getNumberAfter() {
                    return numberAfter;
                }

                public String getRemark() {
                    return remark;
                }

                public String getSettleNumber() {
                    return settleNumber;
                }

                public int getStatus() {
                    return status;
                }

                public long getStockId() {
                    return stockId;
                }

                public String getStockNum() {
                    return stockNum;
                }

                public int getTotal() {
                    return total;
                }

                public String getValue() {
                    return value;
                }

                public void setBatchNumber(String batchNumber) {
                    this.batchNumber = batchNumber;
                }

                public void setCompanyId(long companyId) {
                    this.companyId = companyId;
                }

                public void setCreateTime(long createTime) {
                    this.createTime = createTime;
                }

                public void setCreatedDate(String createdDate) {
                    this.createdDate = createdDate;
                }

                public void setDetailProductId(long detailProductId) {
                    this.detailProductId = detailProductId;
                }

                public void setHouseId(long houseId) {
                    this.houseId = houseId;
                }

                public void setHouseName(String houseName) {
                    this.houseName = houseName;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setLabelNumber(String labelNumber) {
                    this.labelNumber = labelNumber;
                }

                public void setNumber(String number) {
                    this.number = number;
                }

                public void setNumberAfter(String numberAfter) {
                    this.numberAfter = numberAfter;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public void setSettleNumber(String settleNumber) {
                    this.settleNumber = settleNumber;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setStockId(long stockId) {
                    this.stockId = stockId;
                }

                public void setStockNum(String stockNum) {
                    this.stockNum = stockNum;
                }

                public void setTotal(int total) {
                    this.total = total;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }
    }
}
