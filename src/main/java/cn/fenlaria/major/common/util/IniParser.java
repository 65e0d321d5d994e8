/*
 * Reads an ini file line by line into a map from section name to Properties, and getValue looks a
 * key up in one section.
 */
package cn.fenlaria.major.common.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * @Name iniParser
 * @Description Simple ini file parser
 */
public class IniParser {
	private Map sections = new HashMap();

	private String currentSection;
	private Properties current;

	public IniParser(String fileName) throws IOException {
		BufferedReader br = new BufferedReader(new FileReader(fileName));
		readLines(br);
		br.close();
	}

	private void readLines(BufferedReader br) throws IOException {
		String line = null;
		while ((line = br.readLine()) != null) {
			parseLine(line);
		}
	}

	private void parseLine(String line) {
		line = line.trim();
		if (line.matches("\\[.*\\]")) {
			// Greedy match: "[a]b]" names the section "a]b"; a repeated header replaces the
			// earlier section's Properties, dropping its keys.
			currentSection = line.replaceFirst("\\[(.*)\\]", "$1");
			current = new Properties();
			sections.put(currentSection, current);
		}
		else if (line.matches(".*=.*")) {
			// Pairs before the first header are dropped; the split is at the first '=', so "k =
			// v=1" gives name "k " and value " v=1".
			if (current != null) {
				int i = line.indexOf('=');
				String name = line.substring(0, i);
				String value = line.substring(i + 1);
				current.setProperty(name, value);
			}
		}
	}

	public String getValue(String sectionName, String key) {
		Properties section = (Properties) sections.get(sectionName);
		if (section == null) {
			return null;
		}
		return section.getProperty(key);
	}
}
