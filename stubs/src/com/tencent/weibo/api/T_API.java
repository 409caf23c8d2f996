package com.tencent.weibo.api;

import com.tencent.weibo.beans.OAuth;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Tencent Weibo SDK's T_API: posts go to an in-memory account per access token.
 */
public class T_API {

	private static int count = 0;
	private static Map<String, String> lastPosts = new HashMap<String, String>();

	// errcode 0 成功; 没有token或与上一条相同则拒绝
	public String add(OAuth oauth, String format, String content, String clientip) throws Exception {
		String token = oauth.getOauth_token();
		synchronized (T_API.class) {
			if (token == null || "".equals(token) || oauth.getOauth_token_secret() == null
					|| "".equals(oauth.getOauth_token_secret()) || content.equals(lastPosts.get(token))) {
				return "{\"ret\":4,\"errcode\":13,\"msg\":\"refused\"}";
			}
			lastPosts.put(token, content);
			return "{\"ret\":0,\"errcode\":0,\"msg\":\"ok\",\"data\":{\"id\":\"" + (++count) + "\"}}";
		}
	}
}
