/*
 * Unit tests pin the rules the query, config and output code rely on. They cover author matching
 * against a comma-split list, day-only date comparison, the combined filters of readLog, config
 * merging across writes, the longest path rule lookup, and Log ordering and equality. The readLog
 * test needs the live repository whose URL UiJobsTest.url reads. The config test works on a
 * properties file in the working directory.
 */
package com.qualatec.svnlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.qualatec.svnlog.actions.OutButtonActionListener;
import com.qualatec.svnlog.core.Config;
import com.qualatec.svnlog.core.Log;
import com.qualatec.svnlog.core.SvnLogExport;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * 查询、配置和输出所依赖的规则
 */
public class RulesTest {
	private SvnLogExport exp = new SvnLogExport();

	@Test
	public void authorMatchesAnyOfCommaSeparatedNames() {
		String[] one = { "bob" };
		String[] several = "carol,bob".split(",");
		assertTrue(exp.isFitAuthor("bob", one, 0));
		assertTrue(exp.isFitAuthor("bob", several, 1));
		// A longer name that begins with a listed entry is also accepted, so matching is not plain
		// equality.
		assertTrue(exp.isFitAuthor("carol1", several, 1));
		assertFalse(exp.isFitAuthor("alice", several, 1));
	}

	@Test
	public void compareDateUsesTheDayOnly() {
		// The time of day is ignored: a late time on the same day compares equal to the bare day,
		// and one second past midnight on the next day compares greater.
		assertEquals(0, SvnLogExport.compare_date("2026-01-05 23:59:59", "2026-01-05"));
		assertEquals(1, SvnLogExport.compare_date("2026-01-06 00:00:01", "2026-01-05"));
		assertEquals(-1, SvnLogExport.compare_date("2026-01-04 23:59:59", "2026-01-05 00:00:00"));
	}

	@Test
	public void readLogCombinesFilters() throws Exception {
		String url = UiJobsTest.url();
		// With only the start date set the repository yields four records; adding author list,
		// message and end date narrows that to two, all by the listed author.
		List<Log> fromOnly = exp.readLog(url, "bob", "bobpw", "", "", "2026-01-12", "");
		assertEquals(4, fromOnly.size());
		List<Log> all = exp.readLog(url, "bob", "bobpw", "x,bob", "foo", "2026-01-12", "2026-01-12");
		assertEquals(2, all.size());
		for (Log log : all) {
			assertEquals("bob", log.getAuthor());
		}
	}

	@Test
	public void setProperValueKeepsOtherKeysAndIsReadBackInTheSameRun() {
		// Deleting the file first keeps values from an earlier run from satisfying the assertions.
		new File("config_rules.properties").delete();
		Map<String, String> first = new HashMap<String, String>();
		first.put("url", "http://host/svn/rules");
		first.put("outPutPath", "out");
		new Config("config_rules").setProperValue(first);
		Map<String, String> second = new HashMap<String, String>();
		second.put("url", "http://host/svn/rules");
		second.put("name", "alice");
		new Config("config_rules").setProperValue(second);
		// A fresh Config must see both writes, and the second map had no outPutPath, so
		// setProperValue has to merge into the stored keys rather than replace them.
		Config config = new Config("config_rules");
		assertEquals("out", config.getProperValue("outPutPath"));
		assertEquals("alice", config.getProperValue("name"));
	}

	@Test
	public void maxKeyIsTheLongestMatchingRule() {
		OutButtonActionListener out = new OutButtonActionListener();
		HashSet<String> keys = new HashSet<String>(Arrays.asList("src", "/trunk/src", "/other/src/main"));
		// The longer matching key wins over src, and a path that no key covers gives the empty
		// string.
		assertEquals("/trunk/src", out.getMaxKey("/trunk/src/A.java", keys));
		assertEquals("", out.getMaxKey("/trunk/lib/A.jar", keys));
	}

	@Test
	public void logsSortByNumericIdAndAreEqualByPath() {
		Log nine = log("9", "/a");
		Log ten = log("10", "/a");
		List<Log> list = new ArrayList<Log>(Arrays.asList(ten, nine));
		Collections.sort(list);
		// Ids 9 and 10 sort numerically, so 9 comes first, and since both share one path the set
		// holds only one.
		assertSame(nine, list.get(0));
		assertEquals(1, new HashSet<Log>(list).size());
	}

	private static Log log(String id, String path) {
		Log log = new Log();
		log.setId(id);
		log.setPath(path);
		return log;
	}
}
