/*
 * Clears the index directory named by the road.temporaryStorageDirectory setting, builds a road
 * index there from four fixed records and prints the hits for one search before stopping the
 * engine. The engine gets its directory, a reader size of 10 and a prior city from a
 * TIREngineConfig before buildIndex is called. Tests call main to get a built index on disk and
 * use roads() as shared sample data.
 */
import com.dorrolia.tir.engine.TIREngine;
import com.dorrolia.tir.engine.TIREngineConfig;
import com.dorrolia.tir.entity.InfoEntity;
import com.dorrolia.tir.entity.SearchBean;
import com.dorrolia.tir.util.RoadPath;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 示例: 在配置的索引目录中建立道路索引, 然后搜索一次
 */
public class BuildRoadIndex {

	public static void main(String[] args) {
		File indexDir = new File(RoadPath.path("road.temporaryStorageDirectory"));
		// 从空目录开始, 重复运行不会重复记录
		File[] old = indexDir.listFiles();
		// listFiles returns null when the directory does not exist yet, so the null check lets the
		// first run skip deleting.
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		// Recreates the directory when it was absent; when it already exists mkdirs returns false,
		// which is ignored.
		indexDir.mkdirs();

		TIREngineConfig config = new TIREngineConfig();
		config.setIndexDir(indexDir.getPath());
		config.setReaderSize(10);
		config.setPriorCity(RoadPath.path("road.priorCity"));

		TIREngine engine = new TIREngine();
		engine.setConfig(config);
		// TIREngineTest expects the engine to be running after buildIndex, so no startEngine call
		// is needed before searching.
		engine.buildIndex(roads());

		// House number 30 is within this road's maximum of 88, so TIREngineTest expects the road
		// id DL0011001_30.
		List<SearchBean> list = engine.searchIndex("多稼路 30", 10);
		for (Iterator<SearchBean> iterator = list.iterator(); iterator.hasNext();) {
			SearchBean sb = iterator.next();
			System.out.println(sb.getRoadid() + "," + sb.getCity() + "," + sb.getDistrict() + "," + sb.getRoads());
		}
		engine.stopEngine();
	}

	/**
	 * 道路记录; 标识的第6位是类型
	 */
	public static Set<InfoEntity> roads() {
		// LinkedHashSet hands the records to the build in the order they are listed.
		Set<InfoEntity> roads = new LinkedHashSet<InfoEntity>();
		roads.add(road("大连", "中山区", "多稼路", "DL0011001", "港湾广场", "88", "121.644", "38.921"));
		// The empty maximum house number makes searches for this road end their id in _0 whatever
		// number is typed.
		roads.add(road("大连", "西岗区", "人民路", "DL0021002", "友好广场", "", "121.638", "38.915"));
		roads.add(road("上海", "浦东新区", "上浦路", "SH0011001", "上浦大厦", "120", "121.544", "31.221"));
		// The sixth character of these signs is 3, and TIREngineTest expects records of that type
		// never to come back from a search.
		roads.add(road("上海", "黄浦区", "南京东路", "SH0023001", "和平饭店", "300", "121.485", "31.240"));
		return roads;
	}

	private static InfoEntity road(String city, String area, String road, String signs, String building, String maxRoadNumber, String x, String y) {
		InfoEntity entity = new InfoEntity();
		entity.setCity(city);
		entity.setArea(area);
		entity.setRoad(road);
		entity.setSigns(signs);
		entity.setBuilding(building);
		entity.setMaxRoadNumber(maxRoadNumber);
		entity.setX(x);
		entity.setY(y);
		return entity;
	}
}
