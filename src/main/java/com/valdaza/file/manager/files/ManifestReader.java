/*
 * Reads the whole file into memory, checks for a leading XML chunk, then walks the chunks after
 * that chunk's header. The string pool fills a string table, namespace chunks fill a uri-to-prefix
 * map and pending xmlns text, and element and text chunks append indented XML. Malformed input
 * surfaces as a RuntimeException and is rethrown as IOException.
 */
package com.valdaza.file.manager.files;

import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

/**
 * Turns a compiled (binary XML) AndroidManifest.xml back into XML text.
 */
public final class ManifestReader {

	private static final int XML_CHUNK = 0x0003;
	private static final int STRING_POOL = 0x0001;
	private static final int START_NAMESPACE = 0x0100;
	private static final int START_ELEMENT = 0x0102;
	private static final int END_ELEMENT = 0x0103;
	private static final int CDATA = 0x0104;

	/**
	 * Throws IOException when the file is not binary XML, for example a manifest that is already
	 * plain text.
	 */
	public static String readManifest(String path) throws IOException {
		File file = new File(path);
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0)
					break;
				read += n;
			}
		} finally {
			in.close();
		}
		ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		// The length check comes first so getShort is never called on fewer than 8 bytes.
		if (data.length < 8 || buffer.getShort(0) != XML_CHUNK)
			throw new IOException(path + " is not a binary XML file");
		try {
			return decode(buffer);
		} catch (RuntimeException e) {
			throw new IOException("Damaged binary XML in " + path, e);
		}
	}

	private static String decode(ByteBuffer buffer) {
		// Stays empty until the string pool chunk is seen; an index used before that throws and
		// becomes a damaged-file IOException.
		String[] strings = new String[0];
		HashMap<String, String> prefixes = new HashMap<String, String>();
		StringBuilder namespaces = new StringBuilder();
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		int depth = 0;
		// A start tag stays open until the next chunk shows whether the element has content.
		boolean tagOpen = false;
		// This is the outer chunk's header size; starting there makes the loop visit its child
		// chunks rather than the outer chunk itself.
		int offset = buffer.getShort(2) & 0xFFFF;
		while (offset + 8 <= buffer.limit()) {
			int type = buffer.getShort(offset) & 0xFFFF;
			int headerSize = buffer.getShort(offset + 2) & 0xFFFF;
			int size = buffer.getInt(offset + 4);
			int body = offset + headerSize;
			if (type == STRING_POOL) {
				strings = readStrings(buffer, offset);
			} else if (type == START_NAMESPACE) {
				String prefix = strings[buffer.getInt(body)];
				String uri = strings[buffer.getInt(body + 4)];
				prefixes.put(uri, prefix);
				namespaces.append(" xmlns:").append(prefix).append("=\"").append(escape(uri)).append('"');
			} else if (type == START_ELEMENT) {
				if (tagOpen)
					xml.append(">\n");
				indent(xml, depth);
				xml.append('<').append(strings[buffer.getInt(body + 4)]);
				// Namespace declarations go on the first element after them.
				xml.append(namespaces);
				namespaces.setLength(0);
				// Attribute records start attributeStart bytes into body and are attributeSize
				// bytes apart. Each record holds namespace, name and raw value indexes, then a
				// typed value with its data type at byte 15 and its data at byte 16.
				int attributeStart = buffer.getShort(body + 8) & 0xFFFF;
				int attributeSize = buffer.getShort(body + 10) & 0xFFFF;
				int attributeCount = buffer.getShort(body + 12) & 0xFFFF;
				for (int i = 0; i < attributeCount; i++) {
					int attribute = body + attributeStart + i * attributeSize;
					int namespace = buffer.getInt(attribute);
					xml.append(' ');
					// -1 means no namespace; a uri without a declared prefix is also printed bare.
					if (namespace != -1 && prefixes.containsKey(strings[namespace]))
						xml.append(prefixes.get(strings[namespace])).append(':');
					xml.append(strings[buffer.getInt(attribute + 4)]).append("=\"");
					int rawValue = buffer.getInt(attribute + 8);
					int dataType = buffer.get(attribute + 15) & 0xFF;
					int value = buffer.getInt(attribute + 16);
					xml.append(escape(valueText(strings, rawValue, dataType, value))).append('"');
				}
				tagOpen = true;
				depth++;
			} else if (type == END_ELEMENT) {
				// Depth drops before indenting so a closing tag lines up with its start tag; a
				// start followed at once by its end becomes a self-closing tag.
				depth--;
				if (tagOpen) {
					xml.append(" />\n");
					tagOpen = false;
				} else {
					indent(xml, depth);
					xml.append("</").append(strings[buffer.getInt(body + 4)]).append(">\n");
				}
			} else if (type == CDATA) {
				if (tagOpen)
					xml.append(">\n");
				tagOpen = false;
				indent(xml, depth);
				xml.append(escape(strings[buffer.getInt(body)])).append('\n');
			}
			// A zero or negative size would never move offset forward, so the walk stops there.
			if (size <= 0)
				break;
			offset += size;
		}
		return xml.toString();
	}

	private static String valueText(String[] strings, int rawValue, int dataType, int value) {
		// String values use the raw string index, or the data field when that index is -1.
		if (dataType == TypedValue.TYPE_STRING)
			return strings[rawValue != -1 ? rawValue : value];
		if (dataType == TypedValue.TYPE_REFERENCE)
			return String.format("@0x%08X", value);
		if (dataType == TypedValue.TYPE_ATTRIBUTE)
			return String.format("?0x%08X", value);
		// Other types go through the framework's formatting; a type it does not know prints as hex
		// data.
		String text = TypedValue.coerceToString(dataType, value);
		return text != null ? text : String.format("0x%08X", value);
	}

	private static String[] readStrings(ByteBuffer buffer, int chunk) {
		int count = buffer.getInt(chunk + 8);
		boolean utf8 = (buffer.getInt(chunk + 16) & 0x100) != 0;
		int stringsStart = chunk + buffer.getInt(chunk + 20);
		String[] strings = new String[count];
		for (int i = 0; i < count; i++) {
			// The offsets to each string follow the 28-byte pool header and are relative to
			// stringsStart.
			int position = stringsStart + buffer.getInt(chunk + 28 + i * 4);
			if (utf8) {
				// UTF-16 length, then UTF-8 length, each one or two bytes, then the bytes.
				position += (buffer.get(position) & 0x80) != 0 ? 2 : 1;
				// A length byte with its top bit set takes a second byte: 0x81 0x05 gives (1 << 8)
				// | 5 = 261 bytes.
				int length = buffer.get(position) & 0xFF;
				if ((length & 0x80) != 0) {
					length = ((length & 0x7F) << 8) | (buffer.get(position + 1) & 0xFF);
					position++;
				}
				position++;
				byte[] bytes = new byte[length];
				for (int b = 0; b < length; b++)
					bytes[b] = buffer.get(position + b);
				strings[i] = new String(bytes, java.nio.charset.Charset.forName("UTF-8"));
			} else {
				// A UTF-16 length with its top bit set takes a second unit: 0x8001 0x0002 gives (1
				// << 16) | 2 = 65538 chars.
				int length = buffer.getShort(position) & 0xFFFF;
				if ((length & 0x8000) != 0) {
					length = ((length & 0x7FFF) << 16) | (buffer.getShort(position + 2) & 0xFFFF);
					position += 2;
				}
				position += 2;
				char[] chars = new char[length];
				for (int c = 0; c < length; c++)
					chars[c] = buffer.getChar(position + c * 2);
				strings[i] = new String(chars);
			}
		}
		return strings;
	}

	private static void indent(StringBuilder xml, int depth) {
		for (int i = 0; i < depth; i++)
			xml.append("    ");
	}

	private static String escape(String text) {
		// & is replaced first so the entities added after it are not escaped again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
