/*
 * Binds income approval rows under a status fixed at construction: 0 for pending, any other value
 * for handled. convert first fills the shared fields and either wires the agree and reject buttons
 * or picks a result icon. A switch on the entry type then sets the type label, the amount caption,
 * the collection channel row and, for pending rows, the button labels, each chosen by receipt
 * status. Taps go to an IncomeClickListener set through setOnBtnClick, with the approval id,
 * income id and row position.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.ApprovalInComeEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.util.DateFormatter;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/**
 * Five entry types, 0 to 4, share one layout; the switch at the end of convert is where they
 * differ.
 */
public class ApprovalInComeAdapter extends BaseQuickAdapter<ApprovalInComeEntity, BaseViewHolder> {

    private IncomeClickListener onBtnClick;
    /**
     * Chooses the approver name used in the title and whether rows act or only show results.
     */
    private int status;

    public ApprovalInComeAdapter(int layoutResId, @Nullable List<ApprovalInComeEntity> data, int status) {
        super(layoutResId, data);
        this.status = status;
    }

    public void setOnBtnClick(IncomeClickListener onBtnClick) {
        this.onBtnClick = onBtnClick;
    }

    @Override
    protected void convert(BaseViewHolder holder, ApprovalInComeEntity entity) {

        TextView tvDrawer = holder.getView(R.id.tv_item_drawer);
        TextView tvApprovalTitle = holder.getView(R.id.tv_approval_title);
        TextView tvFactoryName = holder.getView(R.id.tv_item_factory_name);
        TextView tvPrice = holder.getView(R.id.tv_item_price);
        TextView tvDate = holder.getView(R.id.tv_item_date);
        TextView tvReject = holder.getView(R.id.tv_item_reject);
        TextView tvAgree = holder.getView(R.id.tv_item_agree);
        ImageView ivResult = holder.getView(R.id.iv_finish);
        TextView tvCollectionChannel = holder.getView(R.id.tv_collection_channel);
        TextView tvPriceName = holder.getView(R.id.tv_item_price_name);

        // An empty or null bank name shows 无 rather than a blank.
        tvCollectionChannel.setText(TextUtils.isEmpty(entity.getBankName()) ? "无" : entity.getBankName());

        // Names over three characters are cut, so a five-character initiator shows its first
        // three.
        String drawer = entity.getInitiatorName();
        if (drawer.length() > 3) {
            tvDrawer.setText(drawer.substring(0, 3));
        } else {
            tvDrawer.setText(drawer);
        }

        // Pending rows use getApprovalName, handled rows getRealApproverName.
        String approvalTitle = String.format("%s的审批", status == 0 ? entity.getApprovalName() : entity.getRealApproverName());
        tvApprovalTitle.setText(approvalTitle);
        tvFactoryName.setText(entity.getName());
        tvPrice.setText(NumberUtils.format(entity.getAmount()));
        tvDate.setText(DateFormatter.getInstance().format(entity.getCreateTime()));

        if (status == 0) {
            tvReject.setOnClickListener(view -> {
                if (onBtnClick != null) {
                    // The position is read from the holder when tapped, so it reflects where the
                    // row sits then, not where it was bound.
                    onBtnClick.onReject(entity.getId(), entity.getIncomeId(), holder.getLayoutPosition());
                }
            });
            tvAgree.setOnClickListener(view -> {
                if (onBtnClick != null) {
                    onBtnClick.onAgree(entity.getId(), entity.getIncomeId(), holder.getLayoutPosition());
                }
            });
        } else {
            // Handle status 1 picks its icon by receipt status 1 versus anything else, while
            // handle status 2 tests receipt status 0 instead; other handle statuses set no icon.
            if (entity.getHandleStatus() == 1) {

                if (entity.getReceiptStatus() == 1) {
                    ivResult.setImageResource(R.mipmap.icon_removed_already_agree);

                } else {
                    ivResult.setImageResource(R.mipmap.icon_delete_already_agree);
                }

            } else if (entity.getHandleStatus() == 2) {
                if (entity.getReceiptStatus() == 0) {
                    ivResult.setImageResource(R.mipmap.icon_already_operand_state);

                } else {
                    ivResult.setImageResource(R.mipmap.icon_removed_state);
                }
            }
        }

        // A type outside 0 to 4 matches no case, so the type label, captions and channel row are
        // not set in this pass.
        switch (entity.getType()) {

            case 0://客户收款单
                if (entity.getReceiptStatus() == 1) {
                    holder.setText(R.id.tv_item_return_type, "客户收款单撤销");
                    if (status == 0) {
                        tvReject.setText("拒绝撤销");
                        tvAgree.setText("同意撤销");
                    }
                } else {
                    holder.setText(R.id.tv_item_return_type, "客户收款单");
                    if (status == 0) {
                        tvReject.setText("拒绝");
                        tvAgree.setText("同意");
                    }
                }
                // Only type 1 passes false to setGone for the collection channel row; types 0, 2,
                // 3 and 4 pass true.
                holder.setGone(R.id.ll_collection_channel, true);
                tvPriceName.setText("收款金额");
                break;
            case 1://调整金额
                if (entity.getReceiptStatus() == 1) {
                    holder.setText(R.id.tv_item_return_type, "调整金额撤销");
                    if (status == 0) {
                        tvReject.setText("拒绝撤销");
                        tvAgree.setText("同意撤销");
                    }
                } else {
                    holder.setText(R.id.tv_item_return_type, "调整金额");
                    if (status == 0) {
                        tvReject.setText("拒绝");
                        tvAgree.setText("同意");
                    }
                }
                holder.setGone(R.id.ll_collection_channel, false);
                // Type 1 is the only type whose amount caption reads 调整金额; the others read 收款金额.
                tvPriceName.setText("调整金额");
                break;
            case 2://其他收入
                if (entity.getReceiptStatus() == 1) {
                    holder.setText(R.id.tv_item_return_type, "其他收入撤销");
                    if (status == 0) {
                        tvReject.setText("拒绝撤销");
                        tvAgree.setText("同意撤销");
                    }
                } else {
                    holder.setText(R.id.tv_item_return_type, "其他收入");
                    if (status == 0) {
                        tvReject.setText("拒绝");
                        tvAgree.setText("同意");
                    }
                }
                holder.setGone(R.id.ll_collection_channel, true);
                tvPriceName.setText("收款金额");
                break;
            case 3://电子码单
                // Unlike the other types, this one tests receipt status 0 first, so a receipt
                // status of 2 counts as a revoke here but as an ordinary entry in types 0, 1, 2
                // and 4.
                if (entity.getReceiptStatus() == 0) {
                    holder.setText(R.id.tv_item_return_type, "电子码单收款");
                    if (status == 0) {
                        tvReject.setText("拒绝");
                        tvAgree.setText("同意");
                    }
                } else {
                    holder.setText(R.id.tv_item_return_type, "电子码单撤销");
                    if (status == 0) {
                        tvReject.setText("拒绝撤销");
                        tvAgree.setText("同意撤销");
                    }
                }
                holder.setGone(R.id.ll_collection_channel, true);
                tvPriceName.setText("收款金额");
                break;
            case 4://厂商收款单
                if (entity.getReceiptStatus() == 1) {
                    holder.setText(R.id.tv_item_return_type, "厂商收款单撤销");
                    if (status == 0) {
                        tvReject.setText("拒绝撤销");
                        tvAgree.setText("同意撤销");
                    }
                } else {
                    holder.setText(R.id.tv_item_return_type, "厂商收款单");
                    if (status == 0) {
                        tvReject.setText("拒绝");
                        tvAgree.setText("同意");
                    }
                }
                holder.setGone(R.id.ll_collection_channel, true);
                tvPriceName.setText("收款金额");
                break;
        }
    }

    /**
     * Both callbacks carry the same three values; the host tells agree from reject only by which
     * method is called.
     */
    public interface IncomeClickListener {
        void onReject(long approvalId, long incomeId, int position);

        void onAgree(long approvalId, long incomeId, int position);
    }
}
