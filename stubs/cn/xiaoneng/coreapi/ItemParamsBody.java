/*
 * Stand-in for the Xiaoneng (NTalker) chat SDK's ItemParamsBody: the goods a chat is about.
 */
package cn.xiaoneng.coreapi;

public class ItemParamsBody {

	public String goods_id;
	public String goods_name;
	public String goods_price;
	public String goods_image;
	public String goods_url;
	public String goods_showurl;
	public String itemparam;
	public int clientgoodsinfo_type;
	public int appgoodsinfo_type;
	public int clicktoshow_type;
}
