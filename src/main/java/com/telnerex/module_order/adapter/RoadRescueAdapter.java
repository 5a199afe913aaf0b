/*
 * Binds each road-rescue order to one card in a RecyclerView: a vehicle title, the service type, a
 * nested list of status entries, a contact row, the assigned worker card and a star-rating block.
 * Almost every display choice rests on the status of the first entry in the order's
 * taskOrderStatus list. That status decides whether the contact row, worker card, location link
 * and rating block appear. Each bind builds a fresh nested RoadRescueItemAdapter holding either
 * all status entries or only the first, depending on the order's expand flag, which the arrow
 * flips before a full refresh. The call, location and rating actions go through the CALL_PHONE
 * runtime permission, the host's ToWorkerLocaton callback and analytics events.
 */
package com.telnerex.module_order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.RoadRescueInfo;
import com.telnerex.module_base.entity.RoadRescueItemInfo;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.RatingBar;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class RoadRescueAdapter extends RecyclerView.Adapter<RoadRescueAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before changeData runs. changeData stores the
     * caller's list itself, so expand flags set on its items stay on the caller's objects.
     */
    private List<RoadRescueInfo> roadRescueInfos = new ArrayList<>();
    /**
     * Used for inflating, loading the font, starting calls and as the Activity for RxPermissions,
     * so it must be an Activity.
     */
    private Context context;
    /**
     * Loaded once in the constructor and reused for the vehicle title and the worker name on every
     * bind.
     */
    private Typeface mediumTypeFace;
    /**
     * Host callback set through setToWorkerLocaton. It may be null, and each use checks for that
     * first.
     */
    private ToWorkerLocaton toWorkerLocaton;

    /**
     * Typeface.createFromAsset throws if the font file is missing from assets, so building the
     * adapter fails in that case.
     */
    public RoadRescueAdapter(Context context) {
        this.context = context;
        mediumTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Medium.otf");
    }

    public void setToWorkerLocaton(ToWorkerLocaton toWorkerLocaton) {
        this.toWorkerLocaton = toWorkerLocaton;
    }


    /**
     * toLocation receives the predicted arrival time of the first status entry together with the
     * whole order. setRbEraScore receives the task order id and the star count just picked.
     */
    public interface ToWorkerLocaton {
        void toLocation(String arriveTime, RoadRescueInfo roadRescueInfo);

        void setRbEraScore(int TaskOrderId, int rbEraScore);
    }

    /**
     * A null or empty list is ignored, so the rows already shown stay: passing an empty list after
     * three rows still shows three. A non-empty list replaces the data and redraws every row.
     */
    public void changeData(List<RoadRescueInfo> roadRescueInfos) {
        if (roadRescueInfos != null && roadRescueInfos.size() > 0) {
            this.roadRescueInfos = roadRescueInfos;
            notifyDataSetChanged();
        }
    }

    @Override
    public RoadRescueAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_road_rescue, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RoadRescueInfo roadRescueInfo = roadRescueInfos.get(position);
        List<RoadRescueItemInfo> taskOrderStatus = roadRescueInfo.getTaskOrderStatus();
        //taskOrderStatus 大于1 显示三角箭头
        if (taskOrderStatus != null && taskOrderStatus.size() > 1) {
            holder.rlRoadrescueArrow.setVisibility(View.VISIBLE);
        } else {
            holder.rlRoadrescueArrow.setVisibility(View.GONE);
        }
        //taskOrderStatus 大于零 设置适配器
        if (taskOrderStatus != null && taskOrderStatus.size() > 0) {
            RoadRescueItemAdapter roadRescueItemAdapter;
            // Expanded passes the full list. Collapsed wraps only the first entry in a new
            // one-element list, leaving the model's list untouched: three entries collapsed show
            // one row.
            if (roadRescueInfo.isExpand()) {
                roadRescueItemAdapter = new RoadRescueItemAdapter(context, taskOrderStatus);
                holder.imRoadrescueArrow.setImageResource(R.drawable.order_item_coupon_overdue_more2);
            } else {
                List<RoadRescueItemInfo> list = new ArrayList<>();
                list.add(taskOrderStatus.get(0));
                roadRescueItemAdapter = new RoadRescueItemAdapter(context, list);
                holder.imRoadrescueArrow.setImageResource(R.drawable.order_item_coupon_overdue_more);
            }
            // A new layout manager and adapter are set on every bind because holders are recycled
            // and may still carry another order's nested list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            holder.rvRoadrescueList.setLayoutManager(layoutManager);
            holder.rvRoadrescueList.setAdapter(roadRescueItemAdapter);
        }

        //箭头展开收缩点击
        holder.rlRoadrescueArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the model, not the holder, so it survives recycling.
                // notifyDataSetChanged rebinds all rows, which rebuilds the nested adapter at the
                // new length. The index is the position captured when this row was bound.
                roadRescueInfos.get(position).setExpand(!roadRescueInfos.get(position).isExpand());
                notifyDataSetChanged();

                // Reports the click to Sensors Data auto-tracking. The other click handlers end
                // the same way.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        String arrivedTime = "";
        int taskOrderStatus1 = -1;//-1表示状态未获取到 ，不显示联系平台
        // The first entry drives every later status check and supplies the arrival time given to
        // toLocation. Without entries the status stays -1, which matches none of the checked
        // values 0, 1, 2, 3, 5 or 6. In that case the nested list, contact row, location link and
        // rating block all hide.
        if (taskOrderStatus != null && taskOrderStatus.size() > 0) {
            taskOrderStatus1 = taskOrderStatus.get(0).getStatus();
            arrivedTime = taskOrderStatus.get(0).getPredictArriveTime();
            holder.rvRoadrescueList.setVisibility(View.VISIBLE);
        } else {
            holder.rvRoadrescueList.setVisibility(View.GONE);
        }
        //状态为0时显示联系平台
        if (taskOrderStatus1 == 0) {
            holder.rlContactPhone.setVisibility(View.VISIBLE);
            // The label follows the same test as the click handler below: no region phone means
            // the fixed fallback number is dialed, otherwise the region phone.
            if (TextUtils.isEmpty(roadRescueInfo.getRegionPhone())) {
                holder.tvContactPhone.setText("联系客服");
            } else {
                holder.tvContactPhone.setText("联系平台");
            }
        } else {
            holder.rlContactPhone.setVisibility(View.GONE);
        }

        holder.tvContactPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the context to be an Activity. requestEach emits one
                // Permission per requested permission, here once for CALL_PHONE.
                new RxPermissions((Activity) context).requestEach(android.Manifest.permission.CALL_PHONE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    if (TextUtils.isEmpty(roadRescueInfo.getRegionPhone())) {
                                        // This is a fixed fallback number. This branch sends no
                                        // btn_click event; only the region-phone branch logs one.
                                        String tel = "tel:" + "4001234567";
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(tel));
                                        // ACTION_CALL dials at once. Any exception from
                                        // startActivity, such as no activity handling the intent,
                                        // is caught and printed so the tap does not crash the
                                        // screen.
                                        try {
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        String roadRescuePhone = roadRescueInfo.getRegionPhone();
                                        String tel = "tel:" + roadRescuePhone;
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(tel));
                                        try {
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        ToolsAnalysysBury.btn_click(context, "救援服务", roadRescueInfo.getTaskOrderId() + "", "联系平台");
                                    }

                                } else {
                                    // On denial, a toast asks for the phone permission and
                                    // DeviceUtil opens the app-details settings screen for a fixed
                                    // package name.
                                    Toast.makeText(context, "请授权电话权限！", Toast.LENGTH_LONG).show();
                                    DeviceUtil.gotoAppDetailSetting(context, "com.renrirex.carsharing");
                                }
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        String vehicleNum = roadRescueInfo.getVehicleNo();
        String taskOrderContent = roadRescueInfo.getTaskOrderContent();
        // The plate "A123" and the content "tow" give "A123 | tow". A null part is concatenated as
        // the text "null".
        String vehicleTitle = vehicleNum + " | " + taskOrderContent;
        holder.tvVehicleNum.setText(vehicleTitle);
        holder.tvVehicleNum.setTypeface(mediumTypeFace);
        // An empty type shows the waiting-for-assignment text instead of the prefix plus the type.
        if (TextUtils.isEmpty(roadRescueInfo.getTaskOrderType())) {
            holder.tvVehicleInfo.setText("救援服务：等待分配");
        } else {
            String roagRescueServer = "救援服务：" + roadRescueInfo.getTaskOrderType();
            holder.tvVehicleInfo.setText(roagRescueServer);
        }
        holder.tvWorkersNick.setTypeface(mediumTypeFace);
        // The worker card needs both a name and a phone. Status 0 hides it even when both exist,
        // so the contact row is then the only call option.
        if (TextUtils.isEmpty(roadRescueInfo.getInspectorName()) || TextUtils.isEmpty(roadRescueInfo.getInspectorPhone())) {
            holder.cardViewRescueWorkers.setVisibility(View.GONE);
        } else {
            if (taskOrderStatus1 == 0) {
                holder.cardViewRescueWorkers.setVisibility(View.GONE);
            } else {
                holder.cardViewRescueWorkers.setVisibility(View.VISIBLE);
                holder.tvWorkersNick.setText(roadRescueInfo.getInspectorName());
                holder.tvWorkersPhone.setText("电话联系");
                //状态为1、2、5时显示“查看定位”
                if (taskOrderStatus1 == 1 || taskOrderStatus1 == 2 || taskOrderStatus1 == 5) {
                    holder.tvWorkersLocation.setVisibility(View.VISIBLE);
                    holder.viewWorkersLocation.setVisibility(View.VISIBLE);
                } else {
                    holder.tvWorkersLocation.setVisibility(View.GONE);
                    holder.viewWorkersLocation.setVisibility(View.GONE);
                }
            }

        }
        //状态为6或3时显示评分
        holder.tvRaodrescueEvaluateInfo.setVisibility(View.GONE);
        if (taskOrderStatus1 == 6 || taskOrderStatus1 == 3) {
            holder.llRaodrescueEvaluate.setVisibility(View.VISIBLE);
            //-1 表示 评价已关闭
            if (!TextUtils.isEmpty(roadRescueInfo.getAppraiseScore()) && "-1".equals(roadRescueInfo.getAppraiseScore())) {
                holder.tvRaodrescueEvaluateTitle.setText("已超时，评价已关闭");
                holder.tvRaodrescueEvaluateInfo.setText("");
                // Closed: no stars, all input off, a different empty-star drawable, and the bar
                // faded to 30% alpha.
                holder.rbEraScore1.setCount(0);
                holder.rbEraScore1.setClickRating(false);
                holder.rbEraScore1.setClickable(false);
                holder.rbEraScore1.setTouchRating(false);
                holder.rbEraScore1.setEmptyDrawableRes(R.drawable.ratingbar0);
                holder.rbEraScore1.setAlpha(0.3f);
            } else if (!TextUtils.isEmpty(roadRescueInfo.getAppraiseScore()) && "0".equals(roadRescueInfo.getAppraiseScore())) {
                // Unrated: click and touch input are enabled so the onChange listener below can
                // report the pick.
                holder.tvRaodrescueEvaluateTitle.setText("评价本次救援服务");
                holder.tvRaodrescueEvaluateInfo.setText("");
                holder.rbEraScore1.setCount(0);
                holder.rbEraScore1.setClickRating(true);
                holder.rbEraScore1.setClickable(true);
                holder.rbEraScore1.setTouchRating(true);
                holder.rbEraScore1.setEmptyDrawableRes(R.drawable.ratingbar0_1);
                holder.rbEraScore1.setAlpha(1f);
            } else if (!TextUtils.isEmpty(roadRescueInfo.getAppraiseScore())) {
                holder.tvRaodrescueEvaluateTitle.setText("已评价本次救援服务");
                holder.tvRaodrescueEvaluateInfo.setText("");
                // parseInt needs whole-number text. "4" gives four filled stars, the text for 4
                // and locked input.
                int appraiseScoreTemp = Integer.parseInt(roadRescueInfo.getAppraiseScore());
                holder.rbEraScore1.setCount(appraiseScoreTemp);
                holder.rbEraScore1.setClickRating(false);
                holder.rbEraScore1.setClickable(false);
                holder.rbEraScore1.setTouchRating(false);
                holder.rbEraScore1.setEmptyDrawableRes(R.drawable.ratingbar0_1);
                holder.rbEraScore1.setAlpha(1f);
                holder.tvRaodrescueEvaluateInfo.setVisibility(View.VISIBLE);
                // This uses the same score-to-text mapping as the listener below. A value outside
                // 0 to 5, such as 7, keeps the empty text set above.
                if (appraiseScoreTemp == 5) {
                    holder.tvRaodrescueEvaluateInfo.setText("服务很热情  很专业");
                } else if (appraiseScoreTemp == 4) {
                    holder.tvRaodrescueEvaluateInfo.setText("服务不错");
                } else if (appraiseScoreTemp == 3) {
                    holder.tvRaodrescueEvaluateInfo.setText("服务有提升空间");
                } else if (appraiseScoreTemp == 2) {
                    holder.tvRaodrescueEvaluateInfo.setText("服务不好  态度一般");
                } else if (appraiseScoreTemp == 1) {
                    holder.tvRaodrescueEvaluateInfo.setText("服务不专业  态度恶劣");
                } else if (appraiseScoreTemp == 0) {
                    holder.tvRaodrescueEvaluateInfo.setText("");
                }
            }
        } else {
            holder.llRaodrescueEvaluate.setVisibility(View.GONE);
        }

        holder.tvWorkersPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RxPermissions((Activity) context).requestEach(android.Manifest.permission.CALL_PHONE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    if (!TextUtils.isEmpty(roadRescueInfo.getInspectorPhone())) {
                                        String inspectorPhone = roadRescueInfo.getInspectorPhone();
                                        String tel = "tel:" + inspectorPhone;
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(tel));
                                        try {
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        ToolsAnalysysBury.btn_click(context, "救援服务", roadRescueInfo.getTaskOrderId() + "", "电话联系");
                                    }
                                } else {
                                    Toast.makeText(context, "请授权电话权限！", Toast.LENGTH_LONG).show();
                                    DeviceUtil.gotoAppDetailSetting(context, "com.renrirex.carsharing");
                                }
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A new listener is set on every bind, replacing the one from the holder's previous row.
        // It shows the text for the new count, forwards the order id and count when a callback
        // exists, and logs "count_orderId": 4 stars on order 88 gives "4_88".
        holder.rbEraScore1.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(RatingBar ratingBar, int previousRating, int currentRating) {

                holder.tvRaodrescueEvaluateInfo.setVisibility(View.VISIBLE);
                if (currentRating == 5) {
                    holder.tvRaodrescueEvaluateInfo.setText("服务很热情  很专业");
                } else if (currentRating == 4) {
                    holder.tvRaodrescueEvaluateInfo.setText("服务不错");
                } else if (currentRating == 3) {
                    holder.tvRaodrescueEvaluateInfo.setText("服务有提升空间");
                } else if (currentRating == 2) {
                    holder.tvRaodrescueEvaluateInfo.setText("服务不好  态度一般");
                } else if (currentRating == 1) {
                    holder.tvRaodrescueEvaluateInfo.setText("服务不专业  态度恶劣");
                } else if (currentRating == 0) {
                    holder.tvRaodrescueEvaluateInfo.setText("");
                }
                // Only reports the pick to the host; roadRescueInfo's appraise score is not
                // changed here.
                if (toWorkerLocaton != null) {
                    toWorkerLocaton.setRbEraScore(roadRescueInfo.getTaskOrderId(), currentRating);
                }
                ToolsAnalysysBury.btn_click(context, "救援服务", currentRating + "_" + roadRescueInfo.getTaskOrderId(), "选择分数");

            }
        });

        // A final copy is made so the anonymous listener can capture it, since arrivedTime is
        // reassigned above and is not effectively final.
        final String finalArrivedTime = arrivedTime;
        //查看定位
        holder.tvWorkersLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toWorkerLocaton != null) {
                    toWorkerLocaton.toLocation(finalArrivedTime, roadRescueInfo);
                }
                ToolsAnalysysBury.btn_click(context, "救援服务", roadRescueInfo.getTaskOrderId() + "", "查看定位");

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The divider is hidden on the last row only.
        if (position == roadRescueInfos.size() - 1) {
            holder.viewDriver.setVisibility(View.GONE);
        } else {
            holder.viewDriver.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts the current list; this stays 0 until changeData receives a non-empty list.
     */
    @Override
    public int getItemCount() {
        return roadRescueInfos.size();
    }

    /**
     * Looks up each row view once when the row is inflated. onBindViewHolder then only reads these
     * fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvVehicleNum;//车牌号 | 任务内容
        private TextView tvVehicleInfo;//救援信息
        private RecyclerView rvRoadrescueList;//状态列表
        private RelativeLayout rlRoadrescueArrow;//三角箭头
        private ImageView imRoadrescueArrow;
        private RelativeLayout rlContactPhone;//联系平台
        private TextView tvContactPhone;
        private CardView cardViewRescueWorkers;//人员信息
        private ImageView ivRoadrescueHead;
        private TextView tvWorkersNick;
        private TextView tvWorkersLocation;
        private View viewWorkersLocation;
        private TextView tvWorkersPhone;

        private LinearLayout llRaodrescueEvaluate;//评分整体LinearLayout
        private RatingBar rbEraScore1;//评分星星
        private TextView tvRaodrescueEvaluateTitle;//评价本次救援服务
        private TextView tvRaodrescueEvaluateInfo;//评分说明

        private View viewDriver;//间隔线

        /**
         * Every id must exist in item_road_rescue. Otherwise findViewById returns null and the
         * first bind that uses that field fails.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvVehicleNum = itemView.findViewById(R.id.tv_vehicle_num);
            tvVehicleInfo = itemView.findViewById(R.id.tv_vehicle_info);
            rvRoadrescueList = itemView.findViewById(R.id.rv_roadrescue_list);
            tvContactPhone = itemView.findViewById(R.id.tv_contact_phone);
            rlRoadrescueArrow = itemView.findViewById(R.id.rl_roadrescue_arrow);
            imRoadrescueArrow = itemView.findViewById(R.id.im_roadrescue_arrow);
            rlContactPhone = itemView.findViewById(R.id.rl_contact_phone);
            cardViewRescueWorkers = itemView.findViewById(R.id.cardView_rescue_workers);
            ivRoadrescueHead = itemView.findViewById(R.id.iv_roadrescue_head);
            tvWorkersNick = itemView.findViewById(R.id.tv_workers_nick);
            tvWorkersLocation = itemView.findViewById(R.id.tv_workers_location);
            viewWorkersLocation = itemView.findViewById(R.id.view_workers_location);
            tvWorkersPhone = itemView.findViewById(R.id.tv_workers_phone);

            llRaodrescueEvaluate = itemView.findViewById(R.id.ll_raodrescue_evaluate);
            rbEraScore1 = itemView.findViewById(R.id.rb_era_score1);
            tvRaodrescueEvaluateTitle = itemView.findViewById(R.id.tv_raodrescue_evaluate_title);
            tvRaodrescueEvaluateInfo = itemView.findViewById(R.id.tv_raodrescue_evaluate_info);

            viewDriver = itemView.findViewById(R.id.view_driver);
        }
    }

}
