package cn.branonix.xbus.android.utils;

public class QWeiboType {
	
	/**
	 * Per the comments: first page, next page, previous page.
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
