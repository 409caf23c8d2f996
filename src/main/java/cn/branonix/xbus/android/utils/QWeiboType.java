package cn.branonix.xbus.android.utils;

public class QWeiboType {
	
	/**
	 * 翻页标识: 首页, 下一页, 上一页
	 */
	public enum PageFlag
	{
		PageFlag_First, /*首页*/
		PageFlag_Next,  /*下一页*/
		PageFlag_Last   /*上一页*/
	};
	
	public enum ResultType
	{
		ResultType_Xml,
		ResultType_Json
	};

}
