/*
 * Generic persistence contract; findById's Class argument fixes its returned type T.
 */
package main.remote.shared.common;

public interface ICommon {
	String getLastActionInfo(); 
    <T> T findById(Object key, Class<T> type);
    boolean insert(Object obj);
    boolean update(Object obj);
    boolean delete(Object obj, Class<?> type);
    
}
