/*
 * Stand-in for the Xiaoneng (NTalker) chat SDK's ChatParamsBody: the params a chat starts with.
 */
package cn.xiaoneng.coreapi;

public class ChatParamsBody {

	public String startPageTitle;
	public String startPageUrl;
	public String erpParam;
	public int clickurltoshow_type;
	public ItemParamsBody itemparams = new ItemParamsBody();
}
