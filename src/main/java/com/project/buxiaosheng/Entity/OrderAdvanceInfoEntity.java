/*
 * Pairs one order header with the list of product lines it needs, as nested Serializable beans
 * with plain get/set pairs. OrderAdvanceInfoEntity only holds the two references; OrderBean
 * carries the header's ids, status codes, contact details and money figures, and
 * OrderNeedResultsBean carries one product and colour with its quantity, price and unit. Nothing
 * here computes or checks values, so totals, deposits and receivable amounts must be kept
 * consistent by whatever fills the beans.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;
import java.util.List;

public class OrderAdvanceInfoEntity implements Serializable {

    /**
     * Both references stay null until set; the getters return them as stored, and the list is
     * neither copied nor replaced with an empty one.
     */
    private OrderBean order;
    private List<OrderNeedResultsBean> orderNeedResults;

    public OrderBean getOrder() {
        return order;
    }

    public List<OrderNeedResultsBean> getOrderNeedResults() {
        return orderNeedResults;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    /**
     * Stores the caller's list reference as is; later edits to that list show through
     * getOrderNeedResults.
     */
    public void setOrderNeedResults(List<OrderNeedResultsBean> orderNeedResults) {
        this.orderNeedResults = orderNeedResults;
    }

    /**
     * Holds the order header; its ids are long except deliveryAddressId, which is an int, and
     * orderDetailId, which is text.
     */
    public static class OrderBean implements Serializable {

        private String accountsDate;
        /**
         * approvalStatus, buyStatus, orderStatus and orderType are bare ints with no constants or
         * range checks here; unset they read 0, so a real 0 code cannot be told apart from a
         * missing one.
         */
        private int approvalStatus;
        private long bankId;
        private String bankName;
        private int buyStatus;
        private long companyId;
        private long contactId;
        /**
         * createdBy is text, while the other person fields such as contactId, delivererId and
         * drawerId are long ids.
         */
        private String createdBy;
        private long customerId;
        private String customerName;
        private long delivererId;
        private int deliveryAddressId;
        /**
         * deposit, depositPrice, netreceiptsPrice and receivableAmount are money values stored as
         * strings; no arithmetic links them here, so a change to one does not adjust the others.
         */
        private String deposit;
        private String depositPrice;
        private long drawerId;
        private long id;
        /**
         * imgs is one String; any splitting into several values happens outside this class.
         */
        private String imgs;
        private String matter;
        private String netreceiptsPrice;
        /**
         * number and total are both text in OrderBean, whereas OrderNeedResultsBean keeps total as
         * an int, so copying total between them needs parsing.
         */
        private String number;
        private String orderDetailId;
        private String orderNo;
        private int orderStatus;
        private int orderType;
        private String phone;
        private String receivableAmount;
        private String remark;
        private String total;

        public String getAccountsDate() {
            return accountsDate;
        }

        public int getApprovalStatus() {
            return approvalStatus;
        }

        public long getBankId() {
            return bankId;
        }

        public String getBankName() {
            return bankName;
        }

        public int getBuyStatus() {
            return buyStatus;
        }

        public long getCompanyId() {
            return companyId;
        }

        public long getContactId() {
            return contactId;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public long getCustomerId() {
            return customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public long getDelivererId() {
            return delivererId;
        }

        public int getDeliveryAddressId() {
            return deliveryAddressId;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getDepositPrice() {
            return depositPrice;
        }

        public long getDrawerId() {
            return drawerId;
        }

        public long getId() {
            return id;
        }

        public String getImgs() {
            return imgs;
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

        public String getOrderDetailId() {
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

        public String getPhone() {
            return phone;
        }

        public String getReceivableAmount() {
            return receivableAmount;
        }

        public String getRemark() {
            return remark;
        }

        public String getTotal() {
            return total;
        }

        public void setAccountsDate(String accountsDate) {
            this.accountsDate = accountsDate;
        }

        public void setApprovalStatus(int approvalStatus) {
            this.approvalStatus = approvalStatus;
        }

        public void setBankId(long bankId) {
            this.bankId = bankId;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setBuyStatus(int buyStatus) {
            this.buyStatus = buyStatus;
        }

        public void setCompanyId(long companyId) {
            this.companyId = companyId;
        }

        public void setContactId(long contactId) {
            this.contactId = contactId;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public void setCustomerId(long customerId) {
            this.customerId = customerId;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public void setDelivererId(long delivererId) {
            this.delivererId = delivererId;
        }

        public void setDeliveryAddressId(int deliveryAddressId) {
            this.deliveryAddressId = deliveryAddressId;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public void setDepositPrice(String depositPrice) {
            this.depositPrice = depositPrice;
        }

        public void setDrawerId(long drawerId) {
            this.drawerId = drawerId;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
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

        public void setOrderDetailId(String orderDetailId) {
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

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setReceivableAmount(String receivableAmount) {
            this.receivableAmount = receivableAmount;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTotal(String total) {
            this.total = total;
        }


    }

    /**
     * One needed product line, identified by productId and productColorId; the doc comment below
     * is a sample of its keys and values.
     */
    public static class OrderNeedResultsBean implements Serializable {
        /**
         * groupName :
         * number : 10
         * price : 0
         * productColorId : 252
         * productColorName : 黑色
         * productId : 10067
         * productName : 踩踩踩1
         * total : 0
         * unitName : 米
         */

        private String groupName;
        /**
         * number is text and total an int here, so in the sample number 10 and total 0 are
         * separate values and neither is derived from the other.
         */
        private String number;
        /**
         * price is text, so a line amount such as price times number has to be parsed and computed
         * outside this class.
         */
        private String price;
        /**
         * The ids are long and read 0 when unset; names travel beside them, so a name and its id
         * can disagree if only one is set.
         */
        private long productColorId;
        private String productColorName;
        private long productId;
        private String productName;
        private int total;
        private String unitName;

        public String getGroupName() {
            return groupName;
        }

        public String getNumber() {
            return number;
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

        public int getTotal() {
            return total;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setNumber(String number) {
            this.number = number;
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

        public void setTotal(int total) {
            this.total = total;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }


    }
}
