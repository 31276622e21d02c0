/*
 * Builds a character trie of keywords as nested raw HashMaps: each node maps a Character to its
 * child node and holds an "isEnd" String of "0" or "1" marking whether a keyword ends there.
 * initKeyWord fills a fresh trie from KeyWord.KEY_WORD into sensitiveWordMap and returns it, while
 * the static addKeyWord merges more keywords into a trie supplied by the caller. Character keys
 * and the "isEnd" String key never clash because they are different types.
 */
package com.renvozo.nativecrashreport.keyword;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**关键字过滤，初始化类  */

public class KeyWordInit {
	
	private String ENCODING ="GBK";    //字符编码 
	
	@SuppressWarnings("rawtypes")
	public 	HashMap sensitiveWordMap;
	
	public KeyWordInit()
	{
	}
	
	@SuppressWarnings("rawtypes")
	public Map initKeyWord(){
		
		try {
			Set<String> keyWordSet = new HashSet<String>(); 
			
			String[] tKeyWord = KeyWord.KEY_WORD;
			// Duplicate entries in the list collapse in the set before insertion.
			for( String tKeyStr : tKeyWord ){
				keyWordSet.add( tKeyStr );
			}

			//将检测关键字加入到map中
			addSensitiveWordToHashMap(keyWordSet);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// If building throws before sensitiveWordMap is reassigned, the earlier value (null on the
		// first call) is returned.
		return sensitiveWordMap;
	}
	
	
	
	@SuppressWarnings("rawtypes")
	public static void addKeyWord(Map mHashMap, String[] sKeyWord){
		
		//将add 的 keyword 合并到传入的map中
		
		Set<String> theKeyWordSet = new HashSet<String>(); 
		for(String tAddStr : sKeyWord){
			theKeyWordSet.add(tAddStr);
		}
		
		addSensitiveWordToHashMap(mHashMap, theKeyWordSet);
	}
	
	
	/**
     * 将敏感词放入HashMap中，构建一个DFA算法模型：<br>
     * 中 = {
     *      isEnd = 0
     *      国 = {<br>
     *      	 isEnd = 1
     *           人 = {isEnd = 0
     *                发 = {isEnd = 0
     *                   言 = {isEnd = 1}
     *                   }
     *                }
     *           }
     *      五 = {
     *           isEnd = 0
     *          星 = {
     *             isEnd = 0
     *            红 = {
     *               isEnd = 0
     *              旗 = {
     *                 isEnd = 1
     *                }
     *              }
     *            }
     *      	}
     *      }
     * @param keyWordSet 敏感词库
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void addSensitiveWordToHashMap(Set<String> keyWordSet) {
        // The keyword count is only a sizing hint; the root gains one entry per distinct first
        // character.
        sensitiveWordMap = new HashMap(keyWordSet.size());     //初始化敏感词容器，减少扩容操作
        String key = null;  
        Map nowMap = null;
        Map<String, String> newWorMap = null;
        //迭代keyWordSet
        Iterator<String> iterator = keyWordSet.iterator();
        while(iterator.hasNext()){
            key = iterator.next();    //关键字
            nowMap = sensitiveWordMap;
            // Walks or extends one level per character; e.g. "ab" then "ac" share node 'a'
            // {isEnd=0} with children 'b' and 'c', each {isEnd=1}. An empty keyword adds nothing.
            for(int i = 0 ; i < key.length() ; i++){
                char keyChar = key.charAt(i);       //转换成char型
                Object wordMap = nowMap.get(keyChar);       //获取
                
                if(wordMap != null){        //如果存在该key，直接赋值
                    nowMap = (Map) wordMap;
                }
                else{     //不存在则，则构建一个map，同时将isEnd设置为0，因为他不是最后一个
                    newWorMap = new HashMap<String,String>();
                    newWorMap.put("isEnd", "0");     //不是最后一个
                    nowMap.put(keyChar, newWorMap);
                    nowMap = newWorMap;
                }
                
                // Only newly created nodes get "0", so a keyword that is a prefix of another keeps
                // its "1": adding "a" after "ab" sets 'a' to 1, and adding "ab" after "a" leaves
                // it at 1.
                if(i == key.length() - 1){
                    nowMap.put("isEnd", "1");    //最后一个
                }
            }
        }
    }

	
	@SuppressWarnings({ "rawtypes", "unchecked" })
    private static void addSensitiveWordToHashMap(  Map mHashMap,Set<String> keyWordSet) {
        String key = null;  
        Map nowMap = null;
        Map<String, String> newWorMap = null;
        
        if( mHashMap == null )
        	mHashMap = new HashMap( keyWordSet.size() );
        
        //迭代keyWordSet
        Iterator<String> iterator = keyWordSet.iterator();
        // Same insertion as the instance version, but into the map given by the caller, so
        // keywords already there are kept.
        while(iterator.hasNext()){
            key = iterator.next();    //关键字
            nowMap = mHashMap;
            for(int i = 0 ; i < key.length() ; i++){
                char keyChar = key.charAt(i);       //转换成char型
                Object wordMap = nowMap.get(keyChar);       //获取
                
                if(wordMap != null){        //如果存在该key，直接赋值
                    nowMap = (Map) wordMap;
                }
                else{     //不存在则，则构建一个map，同时将isEnd设置为0，因为他不是最后一个
                    newWorMap = new HashMap<String,String>();
                    newWorMap.put("isEnd", "0");     //不是最后一个
                    nowMap.put(keyChar, newWorMap);
                    nowMap = newWorMap;
                }
                
                if(i == key.length() - 1){
                    nowMap.put("isEnd", "1");    //最后一个
                }
            }
        }
    }


}
