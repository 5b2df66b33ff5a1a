/*
 * Converts download records (Down) and play records (Listen) between ORM entities and
 * HashMap<String, Object> form, and stores, queries and deletes them through the DAOs of a
 * BaseHelper fetched from the application context on every call. Writes go through createOrUpdate,
 * so adding a record whose id already exists updates that row instead of inserting a duplicate.
 * Download state is kept as a downTag string compared against "0" to "4", and several methods
 * select or change records by those values. Deleting downloads also removes the matching .mp3
 * under the music file path, and most deletions post a TestEvent on the default EventBus so
 * listeners can refresh. SQLExceptions are printed and swallowed, so callers see null, an empty
 * result or no effect instead of an exception.
 */
package com.sylario.app.base.Ormlite;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseFlie;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.FileUtils;
import com.sylario.app.base.Utils.MapUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrmliteUtils {

	/**
	 * Throwing here means even a reflective call cannot create an instance; every member is
	 * static.
	 */
	private OrmliteUtils() {
		/** cannot be instantiated **/
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * Down转HashMap
	 */
	public static HashMap<String, Object> DownToMap(Down model) {
		// A null model yields null, not an empty map, so callers must check the result before
		// reading keys.
		HashMap<String, Object> map = null;
		if (model != null) {
			map = new HashMap<String, Object>();
			map.put("id", model.getId());
			map.put("cate_id", model.getCate_id());
			map.put("title", model.getTitle());
			map.put("introduction", model.getIntroduction());
			// The vip value is stored under both Contexts.VIP_TYPE and "vip", but MapToDown reads
			// back only Contexts.VIP_TYPE, so a map carrying just "vip" loses that field on the
			// way back into a Down.
			map.put(Contexts.VIP_TYPE, model.getVip());
			map.put("vip", model.getVip());
			map.put("isvideo", model.getIsvideo());
			map.put("filename", model.getFilename());
			map.put("outfilename", model.getOutfilename());
			map.put("image", model.getImage());
			map.put("content", model.getContent());
			map.put("size", model.getSize());
			map.put("view_num", model.getView_num());
			map.put("duration", model.getDuration());
			map.put("istry", model.getIstry());
			map.put("islogin", model.getIslogin());
			map.put("canbuy", model.getCanbuy());
			map.put("cate_name", model.getCate_name());
			map.put("cate_introduction", model.getCate_introduction());
			map.put("story_num", model.getStory_num());
			map.put("cate_image", model.getCate_image());
			map.put("broadcast_link", model.getBroadcast_link());
			map.put("listenTag", model.getListenTag());
			map.put("downTag", model.getDownTag());
			map.put(Contexts.IS_BUY, model.getIsbuy());
		}
		return map;
	}
	
	/**
	 * HashMap转Down
	 */
	public static Down MapToDown(HashMap<String, Object> map) {
		Down model = null;
		if (map != null) {
			model = new Down();
			model.setId(MapUtils.getValue(map, "id"));
			model.setCate_id(MapUtils.getValue(map, "cate_id"));
			model.setTitle(MapUtils.getValue(map, "title"));
			model.setIntroduction(MapUtils.getValue(map, "introduction"));
			model.setVip(MapUtils.getValue(map, Contexts.VIP_TYPE));
			model.setIsvideo(MapUtils.getValue(map, "isvideo"));
			model.setFilename(MapUtils.getValue(map, "filename"));
			model.setOutfilename(MapUtils.getValue(map, "outfilename"));
			model.setImage(MapUtils.getValue(map, "image"));
			model.setContent(MapUtils.getValue(map, "content"));
			model.setSize(MapUtils.getValue(map, "size"));
			model.setView_num(MapUtils.getValue(map, "view_num"));
			model.setDuration(MapUtils.getValue(map, "duration"));
			model.setIstry(MapUtils.getValue(map, "istry"));
			model.setIslogin(MapUtils.getValue(map, "islogin"));
			model.setCanbuy(MapUtils.getValue(map, "canbuy"));
			model.setCate_name(MapUtils.getValue(map, "cate_name"));
			model.setCate_introduction(MapUtils.getValue(map, "cate_introduction"));
			model.setStory_num(MapUtils.getValue(map, "story_num"));
			model.setCate_image(MapUtils.getValue(map, "cate_image"));
			model.setBroadcast_link(MapUtils.getValue(map, "broadcast_link"));
			model.setListenTag(MapUtils.getValue(map, "listenTag"));
			model.setDownTag(MapUtils.getValue(map, "downTag"));
			// When MapUtils.getValue gives null for Contexts.IS_BUY, the entity gets an empty
			// string instead; MapToListen passes the value through unchanged, so a Listen can hold
			// null here.
			model.setIsbuy(MapUtils.getValue(map, Contexts.IS_BUY)==null?"":MapUtils.getValue(map, Contexts.IS_BUY));
		}
		return model;
	}

	/**
	 * 添加单个下载
	 */
	public static void addDown(HashMap<String, Object> map) {
		BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
		try {
			if (map != null){
				Down model = MapToDown(map);
				// createOrUpdate inserts when no row has this entity's id and updates the existing
				// row otherwise, so calling this twice with the same id leaves one row.
				helper.getDownDao().createOrUpdate(model);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static void addDown(Down model) {
		BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
		try {
			if (model != null){
				helper.getDownDao().createOrUpdate(model);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加多个下载
	 */
	public static void addDowns(List<Down> DownList) {
		BaseHelper.getHelper(EtxgsApp.context);
		if (DownList != null && DownList.size() > 0) {
			// Each item is saved through addDown, which catches its own SQLException, so one
			// failing record is printed and the loop goes on with the rest.
			for (int i = 0; i < DownList.size(); i++) {
				OrmliteUtils.addDown(DownList.get(i));
			}
		}
	}
	
	/**
	 * 添加多个下载
	 */
	public static void addDownList(List<HashMap<String,Object>> DownList) {
		BaseHelper.getHelper(EtxgsApp.context);
		if (DownList != null && DownList.size() > 0) {
			for (int i = 0; i < DownList.size(); i++) {
				// Each map is converted with MapToDown inside addDown(HashMap) before saving, so
				// the same key rules apply as for a single map.
				OrmliteUtils.addDown(DownList.get(i));
			}
		}
	}

	// 删除下载
	public static void deleteDown(Down model) {
		BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
		try {
			if (model != null) {
				// The row is deleted before the file and the event; if the delete throws, the
				// catch skips both, leaving the .mp3 and sending no event.
				helper.getDownDao().delete(model);
				// The file name comes from the title alone: a title of Song maps to the music file
				// path plus "/Song.mp3", so two records with the same title share one file.
				FileUtils.deleteFile(BaseFlie.getInstance().getMusicFilePath()+ "/" + model.getTitle() + ".mp3");
				// The event carries the deleted model converted with DownToMap, so listeners
				// receive the record's fields after the row is gone.
				EventBus.getDefault().post(new TestEvent("UI_DOWN_DELETE", OrmliteUtils.DownToMap(model)));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	
	//停止全部下载
	  public static void StopDown(){
	    try {
	      BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
	      // All downloads are loaded and filtered in memory instead of by a where clause.
	      List<Down> model = helper.getDownDao().queryForAll();
	      if (model!=null&&model.size()>0) {
	      for(int i = 0; i < model.size(); i++){
	        Down downMode = model.get(i);
	        // Only records whose downTag is "2" are rewritten as "3", each saved with its own
	        // createOrUpdate call; records with any other tag are left as they are.
	        if(downMode.getDownTag().equals("2")){
	          downMode.setDownTag("3");
	          helper.getDownDao().createOrUpdate(downMode);
	        }

	      }
	      }
	    } catch (SQLException e) {
	      e.printStackTrace();
	    }
	  }
	  
	public static void deleteDownCate(HashMap<String, Object> map) {
		if (map != null) {
			BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
			try {
				// Rows must match both cate_id and title from the map, so several rows with that
				// pair are all removed, and a map missing either key only matches rows that have
				// the same value.
				List<Down> model = helper.getDownDao().queryBuilder()
						.where().eq("cate_id", MapUtils.getValue(map, "cate_id"))
						.and().eq("title", MapUtils.getValue(map, "title")).query();
				if (model.size() > 0) {
					for (Down value : model) {
						helper.getDownDao().delete(value);
						// Each matched row's .mp3 is removed right after its row, using the same
						// title-based path as deleteDown.
						FileUtils.deleteFile(BaseFlie.getInstance().getMusicFilePath()+ "/" + value.getTitle()+ ".mp3");
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// This post sits outside the try, so the event is sent with the caller's map even when
			// no row matched or a query or delete threw.
			EventBus.getDefault().post(new TestEvent("UI_DOWN_DELETE_CATE", map));
		}
	}
	 // 删除downTag为2或3的下载
    public static void deleteDownLoading() {
      BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
        try {
          // Selects rows whose downTag is "2" or "3"; every other tag is kept.
          List<Down> model = helper.getDownDao().queryBuilder().where().eq("downTag", "2").or().eq("downTag", "3").query();
          
          if (model.size() > 0) {
            List<HashMap<String, Object>> list = new ArrayList<>();
            for (Down value : model) {
              // The map is taken before the row is deleted, so the event list holds the fields of
              // every removed record.
              list.add(OrmliteUtils.DownToMap(value));
              FileUtils.deleteFile(BaseFlie.getInstance().getMusicFilePath()
                  + "/" + value.getTitle() + ".mp3");
              helper.getDownDao().delete(value);
            }
            
            
            // The event is posted only when at least one row matched, and then after all files and
            // rows are removed.
            EventBus.getDefault().post(
                new TestEvent("UI_DOWN_DELETE_LOADING", list));
          }

        } catch (SQLException e) {
          e.printStackTrace();
        }
        
      
    }
	
	// 删除所有下载，downTag为2和3的除外
	public static void deleteDownAll() {
		BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
		try {
			List<Down> model = helper.getDownDao().queryForAll();
			if (model.size() > 0) {
				for (Down value : model) {
					// Records tagged "2" or "3" are kept, so this is the counterpart of
					// deleteDownLoading; the two together clear the whole table.
					if(!value.getDownTag().equals("2") && !value.getDownTag().equals("3")){
					FileUtils.deleteFile(BaseFlie.getInstance().getMusicFilePath()+ "/" + value.getTitle() + ".mp3");
					helper.getDownDao().delete(value);
				}
			}
		}
		// Posted whenever queryForAll succeeds, including on an empty table, but skipped if a
		// query or delete throws.
		EventBus.getDefault().post(new TestEvent("UI_DOWN_DELETE_ALL"));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询全部下载
	 */
	public static List<Down> findDownAll(){
		BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
		try {
			List<Down> model = helper.getDownDao().queryForAll();
			// An empty table and a failed query both give null rather than an empty list.
			if(model.size() > 0){
				return model;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same as findDownAll but converts each record with DownToMap; null when the table is empty or
	 * the query fails.
	 */
	public static List<HashMap<String,Object>> findDownToListAll(){
		BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
		try {
			List<Down> model = helper.getDownDao().queryForAll();
			if(model.size() > 0){
				List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
				for(int i = 0; i < model.size(); i++){
					HashMap<String, Object> map = OrmliteUtils.DownToMap(model.get(i));
					list.add(map);
				}
				return list;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/*** 查询单个下载 */
	public static Down findDown(HashMap<String, Object> map) {
		Down model = null;
		if (map != null) {
			BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
			try {
				// A record is found only when both id and title match the map; if several rows
				// match, the first one returned by the query is used.
				List<Down> list = helper.getDownDao().queryBuilder().where().eq("id", MapUtils.getValue(map, "id"))
						.and().eq("title", MapUtils.getValue(map, "title"))
						.query();
				if (list.size() > 0) {
					model = list.get(0);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return model;
	}
	
	/**
	 * Returns maps of downloads whose downTag equals "0", "1", "2", "3" or "4", or any tag in the
	 * sets "2-3", "2-4" or "2-3-4". Example: stored tags 1, 2 and 4 with filter "2-4" give two
	 * maps. Any other filter value, or no match, leaves the list null, so callers get null rather
	 * than an empty list.
	 */
	public static ArrayList<HashMap<String, Object>> findDown(String downTag){
		BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
		try {
			ArrayList<HashMap<String, Object>> list = null;
			List<Down> model = helper.getDownDao().queryForAll();
			if(model.size() > 0){
				for(Down value : model){
					// Each record is converted before the check, so the tag compared is the one
					// read back from the map by MapUtils.getValue.
					HashMap<String, Object> map = OrmliteUtils.DownToMap(value);
					if(downTag.equals("0")){
						if(MapUtils.getValue(map, "downTag").equals(downTag)){
							if(list == null){
								list = new ArrayList<HashMap<String, Object>>();
							}
							list.add(map);
						}
					}
					else 
					if(downTag.equals("1")){
						if(MapUtils.getValue(map, "downTag").equals(downTag)){
							if(list == null){
								list = new ArrayList<HashMap<String, Object>>();
							}
							list.add(map);
						}
					}
					else
					if(downTag.equals("2")){
						if(MapUtils.getValue(map, "downTag").equals(downTag)){
							if(list == null){
								list = new ArrayList<HashMap<String, Object>>();
							}
							list.add(map);
						}
					}
					else
					if(downTag.equals("3")){
						if(MapUtils.getValue(map, "downTag").equals(downTag)){
							if(list == null){
								list = new ArrayList<HashMap<String, Object>>();
							}
							list.add(map);
						}
					}
					else
					if(downTag.equals("4")){
						if(MapUtils.getValue(map, "downTag").equals(downTag)){
							if(list == null){
								list = new ArrayList<HashMap<String, Object>>();
							}
							list.add(map);
						}
					}
					else
					if(downTag.equals("2-3")){
						// The range filters test each listed tag in turn; a record matching any of
						// them is added once.
						if(MapUtils.getValue(map, "downTag").equals("2") || MapUtils.getValue(map, "downTag").equals("3")){
							if(list == null){
								list = new ArrayList<HashMap<String, Object>>();
							}
							list.add(map);
						}
					}
					else
					if(downTag.equals("2-4")){
						if(MapUtils.getValue(map, "downTag").equals("2") || MapUtils.getValue(map, "downTag").equals("4")){
							if(list == null){
								list = new ArrayList<HashMap<String, Object>>();
							}
							list.add(map);
						}
					}
					else
					if(downTag.equals("2-3-4")){
						if(MapUtils.getValue(map, "downTag").equals("2") || MapUtils.getValue(map, "downTag").equals("3") || MapUtils.getValue(map, "downTag").equals("4")){
							if(list == null){
								list = new ArrayList<HashMap<String, Object>>();
							}
							list.add(map);
						}
					}
				}
			}
			// Reached also when the table is empty, returning the still-null list.
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static HashMap<String, Object> findLastDown(){
		BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
		try {
			List<Down> model = helper.getDownDao().queryForAll();
			if(model.size() > 0){
				// The last element of queryForAll's order is taken as the latest record and looked
				// up again by its id; the first row returned for that id is converted and
				// returned.
				List<Down> down = helper.getDownDao().queryBuilder().where()
						.eq("id", model.get(model.size()-1).getId())
						.query();
				return DownToMap(down.get(0));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Uses the same keys as DownToMap, so a map from either converter can be read by MapToDown or
	 * MapToListen.
	 */
	public static HashMap<String, Object> ListenToMap(Listen model) {
		HashMap<String, Object> map = null;
		if (model != null) {
			map = new HashMap<String, Object>();
			map.put("id", model.getId());
			map.put("cate_id", model.getCate_id());
			map.put("title", model.getTitle());
			map.put("introduction", model.getIntroduction());
			map.put("vip", model.getVip());
			map.put(Contexts.VIP_TYPE, model.getVip());
			map.put("isvideo", model.getIsvideo());
			map.put("filename", model.getFilename());
			map.put("outfilename", model.getOutfilename());
			map.put("image", model.getImage());
			map.put("content", model.getContent());
			map.put("size", model.getSize());
			map.put("view_num", model.getView_num());
			map.put("duration", model.getDuration());
			map.put("istry", model.getIstry());
			map.put("islogin", model.getIslogin());
			map.put("canbuy", model.getCanbuy());
			map.put("cate_name", model.getCate_name());
			map.put("cate_introduction", model.getCate_introduction());
			map.put("story_num", model.getStory_num());
			map.put("cate_image", model.getCate_image());
			map.put("broadcast_link", model.getBroadcast_link());
			map.put("listenTag", model.getListenTag());
			map.put("downTag", model.getDownTag());
			map.put(Contexts.IS_BUY, model.getIsbuy());
		}
		return map;
	}
	
	/**
	 * HashMap转Listen
	 */
	public static Listen MapToListen(HashMap<String, Object> map) {
		Listen model = null;
		if (map != null) {
			model = new Listen();
			model.setId(MapUtils.getValue(map, "id"));
			model.setCate_id(MapUtils.getValue(map, "cate_id"));
			model.setTitle(MapUtils.getValue(map, "title"));
			model.setIntroduction(MapUtils.getValue(map, "introduction"));
			model.setVip(MapUtils.getValue(map, Contexts.VIP_TYPE));
			model.setIsvideo(MapUtils.getValue(map, "isvideo"));
			model.setFilename(MapUtils.getValue(map, "filename"));
			model.setOutfilename(MapUtils.getValue(map, "outfilename"));
			model.setImage(MapUtils.getValue(map, "image"));
			model.setContent(MapUtils.getValue(map, "content"));
			model.setSize(MapUtils.getValue(map, "size"));
			model.setView_num(MapUtils.getValue(map, "view_num"));
			model.setDuration(MapUtils.getValue(map, "duration"));
			model.setIstry(MapUtils.getValue(map, "istry"));
			model.setIslogin(MapUtils.getValue(map, "islogin"));
			model.setCanbuy(MapUtils.getValue(map, "canbuy"));
			model.setCate_name(MapUtils.getValue(map, "cate_name"));
			model.setCate_introduction(MapUtils
					.getValue(map, "cate_introduction"));
			model.setStory_num(MapUtils.getValue(map, "story_num"));
			model.setCate_image(MapUtils.getValue(map, "cate_image"));
			model.setBroadcast_link(MapUtils
					.getValue(map, "broadcast_link"));
			model.setListenTag(MapUtils.getValue(map, "listenTag"));
			model.setDownTag(MapUtils.getValue(map, "downTag"));
			// The value goes in as MapUtils.getValue returns it, so a map without Contexts.IS_BUY
			// leaves the field at whatever that call yields.
			model.setIsbuy(MapUtils.getValue(map, Contexts.IS_BUY));
		}
		return model;
	}
	/**
	 * 添加单个播放
	 */
	public static void addListen(HashMap<String, Object> map) {
		BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
		try {
			if (map != null) {
				Listen model = MapToListen(map);
				// As with downloads, createOrUpdate keys on the entity id, so re-adding a play
				// record updates it in place.
				helper.getListenDao().createOrUpdate(model);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static void addListen(Listen model) {
		BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
		try {
			if (model != null) {
				helper.getListenDao().createOrUpdate(model);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加多个播放
	 */
	public static void addListens(List<Listen> listenList) {
		BaseHelper.getHelper(EtxgsApp.context);
		if (listenList != null && listenList.size() > 0) {
			for (int i = 0; i < listenList.size(); i++) {
				// Each record is saved through addListen, which catches its own SQLException, so
				// the loop continues past a failing item.
				OrmliteUtils.addListen(listenList.get(i));
			}
		}
	}
	
	/**
	 * 添加多个播放
	 */
	public static void addListenList(List<HashMap<String,Object>> listenList) {
		BaseHelper.getHelper(EtxgsApp.context);
		if (listenList != null && listenList.size() > 0) {
			for (int i = 0; i < listenList.size(); i++) {
				// Each map is converted with MapToListen inside addListen(HashMap) before saving.
				OrmliteUtils.addListen(listenList.get(i));
			}
		}
	}
	
	/*** 查询单个播放 */
	public static Listen findListen(HashMap<String, Object> map) {
		BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
		Listen model = null;
		try {
			// The map is read straight into the query with no null check; matches need both id and
			// title, and the first matching row is returned.
			List<Listen> list = helper.getListenDao().queryBuilder().where()
					.eq("id", MapUtils.getValue(map, "id"))
					.and()
					.eq("title", MapUtils.getValue(map, "title"))
					.query();
			if (list.size() > 0) {
				model = list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return model;
	}

	/*** 播放查询全部 */
	public static List<Listen> findListenAll() {
		BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
		try {
			List<Listen> model = helper.getListenDao().queryForAll();
			// An empty table and a failed query both give null rather than an empty list.
			if (model.size() > 0) {
				return model;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Converts every play record with ListenToMap; null when the table is empty or the query
	 * fails.
	 */
	public static List<HashMap<String, Object>> findListenToListAll() {
		BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
		try {
			List<Listen> model = helper.getListenDao().queryForAll();
			if (model.size() > 0) {
				List<HashMap<String, Object>> modelList = new ArrayList<HashMap<String, Object>>();
				for (Listen value : model) {
					HashMap<String, Object> map = OrmliteUtils.ListenToMap(value);
					modelList.add(map);
				}
				return modelList;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static HashMap<String, Object> findListenLast() {
		BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
		try {
			List<Listen> model = helper.getListenDao().queryForAll();
			if(model.size() > 0){
				// Like findLastDown, the last element of queryForAll is looked up again by id and
				// the first row found is returned as a map.
				List<Listen> list = helper.getListenDao().queryBuilder()
						.where().eq("id", model.get(model.size()-1).getId()).query();
				return OrmliteUtils.ListenToMap(list.get(0));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 播放删除
	public static void deleteListen(Listen model) {
		BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
		try {
			if (model != null) {
				// Only the database row is removed; no file is touched for play records.
				helper.getListenDao().delete(model);
				// Unlike deleteDown, the event carries no payload, so listeners must reload to see
				// which record went.
				EventBus.getDefault().post(new TestEvent("UI_LISTEN_DELETE"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 播放删除所有播放
	public static void deleteListenAll() {
		BaseHelper helper = BaseHelper.getHelper(EtxgsApp.context);
		try {
			List<Listen> model = helper.getListenDao().queryForAll();
			if (model.size() > 0) {
				for (Listen value : model) {
					// Rows are deleted one at a time; if one delete throws, the rest stay and no
					// event is posted.
					helper.getListenDao().delete(value);
				}
			}
			// Posted after the loop whenever the query succeeds, including when the table was
			// already empty.
			EventBus.getDefault().post(new TestEvent("UI_LISTEN_DELETE_ALL"));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
}
