/*
 * Keeps shader program handles in one process-wide instance. Each handle is keyed by a string
 * built from the vertex path, fragment path and options, all under the single context id 0.
 * getCachedProgram returns 0 on a miss, a value GL never uses as a program name. clear calls
 * glDeleteProgram on every cached handle, so it must run with the owning GL context current.
 */
package unnamed;

import android.opengl.GLES20;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProgramCache {

	private static ProgramCache instance;
	
	private HashMap<Long, HashMap<String, Integer>> programCache = new HashMap<Long, HashMap<String,Integer>>();
	
	private ProgramCache(){
		
	}
	
	public static ProgramCache getInstance(){
		// The instance is created lazily, on the first call, while holding the GlContextTracker
		// class lock.
		synchronized (GlContextTracker.class) {
			if (instance == null) {
				instance = new ProgramCache();
			}
			return instance;
		}
	}
	
	public int getCachedProgram(String vertexShaderPath, String fragmentShaderPath, int options){
		// Every method uses id 0, so all callers share one inner map.
		long contextId = 0;
		if (!programCache.containsKey(contextId)) {
			HashMap<String, Integer> programForContexts = new HashMap<String, Integer>();
			programCache.put(contextId, programForContexts);
		}
		HashMap<String, Integer> programForContexts = programCache.get(contextId);
		// For example, paths a.vs and b.fs with options 1 give "V: a.vs- F:b.fs - T:1"; the same
		// paths with different options are cached separately.
		String shaders = "V: "+vertexShaderPath+"- F:"+fragmentShaderPath+" - T:"+options;
		if(programForContexts != null && programForContexts.containsKey(shaders)){
			return programForContexts.get(shaders);
		}
		return 0;
	}
	
	public void cacheProgram(String vertexShaderPath, String fragmentShaderPath, int options, int program){
		long contextId = 0;
		if (!programCache.containsKey(contextId)) {
			HashMap<String, Integer> programForContexts = new HashMap<String, Integer>();
			programCache.put(contextId, programForContexts);
		}
		HashMap<String, Integer> programForContexts = programCache.get(contextId);
		String shaders = "V: "+vertexShaderPath+"- F:"+fragmentShaderPath+" - T:"+options;
		if(programForContexts != null){
			// Storing under an existing key replaces the old handle without deleting it.
			programForContexts.put(shaders, program);
		}
	}
	
	public void clear(){
		long contextId = 0;
		HashMap<String, Integer> programForContexts = programCache.get(contextId);
		if(programForContexts != null){
			Iterator<Map.Entry<String, Integer>> it = programForContexts.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, Integer> item = it.next();
				GLES20.glDeleteProgram(item.getValue());
			}
			// The map is emptied only after every stored program has been deleted.
			programForContexts.clear();
		}
		programCache.remove(contextId);
	}
}
