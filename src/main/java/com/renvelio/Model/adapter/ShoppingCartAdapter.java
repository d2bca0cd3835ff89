/*
 * Binds shopping-cart entries to rows showing the picture, name, specification, unit price,
 * quantity and line total, with a check box and plus, minus and count controls. Data arrives
 * through setShoppingCartBeanList, which also redraws; until then the adapter reports no rows.
 * Check-box and plus/minus clicks go to the CheckInterface and ModifyCountInterface callbacks,
 * which must be set before a row is clicked. Typing a count in the dialog updates the entry
 * directly and redraws. The isShow flag switches rows between a read-only summary and editing
 * controls, and entries flagged as lost stay in summary mode and cannot be checked.
 */
package com.renvelio.Model.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Model.entity.ShoppingCar;
import com.renvelio.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.x;

/**
 * 购物车适配器
 */
public class ShoppingCartAdapter extends BaseAdapter {
	private Context context;
	private List<ShoppingCar> shoppingCartBeanList;
	
	/**
	 * When true, every row shows its summary layout. When false, entries that are not lost show
	 * editing controls. It changes only through isShow(boolean), which also redraws.
	 */
	private boolean isShow = true;

	public ShoppingCartAdapter(Context context) {
		super();
		this.context = context;
	}

	//设置购物车数据  
	public void setShoppingCartBeanList(
			List<ShoppingCar> shoppingCartBeanList) {
		this.shoppingCartBeanList = shoppingCartBeanList;
		notifyDataSetChanged();
	}

	private CheckInterface checkInterface;//checkBox接口  

	public void setCheckInterface(CheckInterface checkInterface) {
		this.checkInterface = checkInterface;
	}

	private ModifyCountInterface modifyCountInterface;//增减接口  

	public void setModifyCountInterface(
			ModifyCountInterface modifyCountInterface) {
		this.modifyCountInterface = modifyCountInterface;
	}

	public int getCount() {
		// A list that was never set counts as empty, so the adapter can be attached before data
		// arrives.
		return shoppingCartBeanList == null ? 0 : shoppingCartBeanList.size();
	}

	public Object getItem(int position) {
		return shoppingCartBeanList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	public void isShow(boolean check) {
		isShow = check;
		notifyDataSetChanged();

	}
	public View getView(final int position, View view, ViewGroup group) {
		final ViewHolder  holder;
		if (view == null){
			view = LayoutInflater.from(context).inflate(R.layout.item_shopcat_product,group,false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}

		final ShoppingCar  car = shoppingCartBeanList.get(position);
		// Both states are written on every bind, because a recycled row may still carry the
		// previous entry's check state.
		if (car.getChecked()) {
			holder.ckOneChose.setChecked(true);
		}else {
			holder.ckOneChose.setChecked(false);
		}
		//商品失效设置商品图片
		if (car.getLose()){
			Drawable drawable= context.getResources().getDrawable(R.drawable.xiajia2);
			holder.ivShowPic.setImageDrawable(drawable);
		}else {
			x.image().bind(holder.ivShowPic,car.getImg());
		}

		holder.Name.setText(car.getName());
		holder.Price.setText("￥"+ car.getPrice());
		// Types below 3 are labelled as a quantity (数量) and higher types as a number of times
		// (次数). Both labels append the count and its unit.
		if (car.getType() < 3){
			holder.Quantity.setText("数量："+car.getCount()+car.getOut_unit());
		}else {
			holder.Quantity.setText("次数："+car.getCount()+car.getOut_unit());
		}

		//商品失效时禁用勾选框并显示下架标记
		if (car.getLose()){
			holder.ckOneChose.setEnabled(false);
			holder.Sold_Out.setVisibility(View.VISIBLE);
		}else {
			holder.ckOneChose.setEnabled(true);
			holder.Sold_Out.setVisibility(View.GONE);
		}
		//商品规格
		String specification = car.getSpecification();
		if (specification != null && !specification.equals("")){
			holder.Specification.setVisibility(View.VISIBLE);
			holder.Specification.setText(specification);
		}else {
			holder.Specification.setVisibility(View.GONE);
		}

		holder.Count.setText("" + car.getCount());//每个商品数量
		// This pattern gives two decimals and a leading zero below 1: 12.3 becomes "12.30" and
		// 0.5 becomes "0.50".
		DecimalFormat format = new DecimalFormat("############0.00");
		holder.Price.setText("￥"+format.format(car.getPrice())+"/"+car.getOut_unit());

		// The line total is the price times the count text parsed as an int, formatted with the
		// same two-decimal pattern. Price 12.5 and count "3" give " 总价：￥37.50".
		holder.Amount.setText(" 总价：￥"+format.format(((car.getPrice()).doubleValue()) * (Integer.valueOf(car.getCount()).intValue())));

		// Listeners are attached on every bind so they capture this row's entry and position, not
		// those of the entry a recycled view showed before.
		holder.ckOneChose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The entry is updated before the callback, so the receiver sees the new checked
				// state on the model.
				car.setChecked(((CheckBox) view).isChecked());
				checkInterface.checkGroup(position, ((CheckBox) view).isChecked());
			}
		});

		//增加单个商品
		holder.Add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the count currently shown into the entry first, so doIncrease starts from
				// the displayed value. The callback also gets the Count view so it can write the
				// new value into it.
				shoppingCartBeanList.get(position).setCount(holder.Count.getText().toString());
				modifyCountInterface.doIncrease(position,holder.Count,holder.ckOneChose.isChecked());
			}
		});
		//减少单个商品
		holder.Minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Applies the same sync as for Add before handing off to doDecrease.
				shoppingCartBeanList.get(position).setCount(holder.Count.getText().toString());
				modifyCountInterface.doDecrease(position,holder.Count,holder.ckOneChose.isChecked());
			}
		});
		//编辑数量
		holder.Count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				LayoutInflater inflater = LayoutInflater.from(context);
				View viewDia = inflater.inflate(R.layout.dialog_count_edit, null);
				builder.setView(viewDia);
				builder.setCancelable(false);
				final Button ConfirmBtn  = viewDia.findViewById(R.id.RightButton);
				Button CancelBtn = viewDia.findViewById(R.id.LeftButton);
				final EditText CountEdit = viewDia.findViewById(R.id.CountEdit);
				final TextView  Msg = viewDia.findViewById(R.id.Msg);
				// The message shows the entry's allowed range, and it is reused below to report
				// out-of-range input.
				Msg.setText("最小购买数量为"+car.getMin()+",最大购买数量为"+car.getMax()+";");
				final AlertDialog dia = builder.show();
				CancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dia.dismiss();
					}
				});
				ConfirmBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A blank entry closes the dialog with no change. A number below the
						// minimum or above the maximum only rewrites the message and keeps the
						// dialog open; for example, with min 1 and max 10, entering 12 shows the
						// maximum and changes nothing.
						if (!CountEdit.getText().toString().trim().equals("")){
							int ConfirmCount = Integer.valueOf(CountEdit.getText().toString());
							if (ConfirmCount<car.getMin()){
								Msg.setText("最小购买数量为"+car.getMin());
							}else if (ConfirmCount > car.getMax()){
								Msg.setText("最大购买数量为"+car.getMax());
							}else {
								// Only an in-range value reaches the entry, and
								// notifyDataSetChanged then redraws the count and line total from
								// it.
								car.setCount(String.valueOf(ConfirmCount));
								notifyDataSetChanged();
								dia.dismiss();
							}
						}else {
							dia.dismiss();
						}

					}
				});

			}
		});
		if (isShow) {
			holder.AmendLayout.setVisibility(View.GONE);
			holder.MsgLayout.setVisibility(View.VISIBLE);
		} else {
			// Lost entries keep the summary layout even in edit mode, matching their disabled
			// check box.
			if (car.getLose()){
				holder.AmendLayout.setVisibility(View.GONE);
				holder.MsgLayout.setVisibility(View.VISIBLE);
			}else {
				holder.AmendLayout.setVisibility(View.VISIBLE);
				holder.MsgLayout.setVisibility(View.GONE);
			}

		}
		return view;
	}
	class ViewHolder {
		CheckBox ckOneChose ;
		ImageView ivShowPic ;
		TextView Name ;
		TextView Specification ;
		TextView Price;
		TextView Add;
		TextView Minus;
		TextView Count ;
		TextView Quantity;
		AutoLinearLayout AmendLayout ;
		AutoLinearLayout MsgLayout ;
		TextView Amount ;
		AutoRelativeLayout ChooseLayout ;
		ImageView Sold_Out;

		public ViewHolder(View view) {
			ckOneChose= (CheckBox) view.findViewById(R.id.ck_chose);
			ivShowPic= (ImageView) view.findViewById(R.id.iv_show_pic);
			Minus =view.findViewById(R.id.Minus);
			Add = view.findViewById(R.id.Add);
			Name = view.findViewById(R.id.Name);
			Specification= view.findViewById(R.id.Specification);
			Price = view.findViewById(R.id.Price);
			Quantity= view.findViewById(R.id.Quantity);
			Count = view.findViewById(R.id.Count);
			Amount = view.findViewById(R.id.Amount);
			AmendLayout = view.findViewById(R.id.AmendLayout);
			MsgLayout = view.findViewById(R.id.MsgLayout);
			ChooseLayout = view.findViewById(R.id.ChooseLayout);
			Sold_Out = view.findViewById(R.id.Sold_Out);
		}
	}

	/**
	 * 复选框接口
	 */
	public interface CheckInterface {
		/**
		 * 组选框状态改变触发的事件
		 * @param position 组元素位置
		 * @param isChecked 组元素选中与否
		 */
		public void checkGroup(int position, boolean isChecked);
	}

	/**
	 * 改变数量的接口
	 */
	public interface ModifyCountInterface {
		/**
		 * 增加操作
		 * @param position 元素位置
		 * @param showCountView 用于展示变化后数量的View
		 * @param isChecked 子元素选中与否
		 */
		public void doIncrease(int position, View showCountView,
							   boolean isChecked);
	/**
		 * 删减操作
		 * @param position 元素位置
		 * @param showCountView 用于展示变化后数量的View
		 * @param isChecked 子元素选中与否
		 */
		public void doDecrease(int position, View showCountView,
							   boolean isChecked);

	}

	/**
	 * 按指定小数位数格式化数值
	 *
	 * @param value
	 *            要格式化的值
	 * @param scale
	 *            小数点后面的位数
	 * @return 格式化后的结果
	 */
	public static String roundByScale(double value, int scale) {
		// Builds a pattern of "0." followed by scale zeros and formats with it. Scale 2 gives
		// "0.00", so 3.14159 becomes "3.14". Scale 0 uses "0" and drops the fraction, and a
		// negative scale is rejected.
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The   scale   must   be   a   positive   integer   or   zero");
		}
		if (scale == 0) {
			return new DecimalFormat("0").format(value);
		}
		String formatStr = "0.";
		for (int i = 0; i < scale; i++) {
			formatStr = formatStr + "0";
		}
		return new DecimalFormat(formatStr).format(value);
	}
}
