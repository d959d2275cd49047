/*
 * Splits a byte stream, which may arrive in chunks of any size, into records. A record begins with
 * a start key, or with any one of several alternative start keys, and ends with an end key; each
 * finished record is queued for fetchData. addData calls insertData in a loop: insertData scans
 * the chunk from a given index, fills the container with record bytes and returns the index just
 * past an end key, and addData then queues the record, resets state and scans on from that index.
 * A key split across two chunks is handled by keeping its matched prefix in buffer, and on the
 * next call matchII checks whether the new chunk completes it. The start flag, buffer, container
 * and queue carry over between calls, so chunks must be fed to one instance in stream order, and
 * bytes seen while no record is open are dropped.
 */
package com.talrivex.utility.MatchTool;

import com.talrivex.adapter.common.DebugLogWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Vector;

/**
 * 字节数组分割装置，当向装置输入数据时
 * 它会根据设置的开始和结束关键字把数据拆分成多条记录
 * */
public class ByteSplit {
    /**
     * Single start key. When both this and startKeys are null, addData reopens a record as soon as
     * the previous one closes.
     */
    byte[]          startKey;
    /**
     * End key that closes a record. Every constructor reads its length, so it must not be null.
     */
    byte[]          endKey;
    /**
     * Alternative start keys, any one of which opens a record. startLen comes from the first of
     * them, so all matching treats each key as that many bytes long.
     */
    byte[][]        startKeys = null;
    /**
     * Length of the start key, or 0 when there is none. insertData uses it to tell a complete
     * start key from one cut off at the end of a chunk, and to locate where the record body
     * begins.
     */
    int             startLen;
    /**
     * Holds bytes at the end of a chunk that match the beginning of a start or end key, until the
     * next chunk shows whether the key completes.
     */
    ByteBuffer      buffer;
    /**
     * Bytes of the record being built. addData empties it after each record is queued.
     */
    ByteContainer   container;
    /**
     * False while searching for a start key; true while inside a record and searching for the end
     * key.
     */
    boolean         start     = false;
    /**
     * When true, the matched start and end key bytes are copied into each record; otherwise a
     * record holds only the bytes between the keys.
     */
    boolean         addKey    = false;
    /**
     * Finished records in the order they closed; fetchData removes them from the front.
     */
    Vector          vec;
    FileOutputStream out;
    /**
     * When non-null, addData and insertData print every chunk they receive, along with the current
     * container and buffer, as a trace.
     */
    PrintStream     ps;
    /**
     * Leaves the keys, buffer and container unset; the other constructors are the ones that
     * prepare an instance for addData.
     */
    public ByteSplit() {

    }

    /**
     * len is passed on to the ByteContainer that collects each record.
     */
    public ByteSplit(byte[] start, byte[] end, int len, boolean add) {
        startKeys = null;
        startKey = start;
        endKey = end;

        addKey = add;

        container = new ByteContainer(len);
        vec = new Vector();
        // With no start key, a record is open from the first byte, so each run of bytes up to and
        // including an end key becomes one record. The buffer then only ever holds part of an end
        // key.
        if (start == null) {
            this.start = true;
            buffer = new ByteBuffer(endKey.length);
            startLen = 0;
        }
        else {
            // Here the buffer may hold part of either key, so it is sized to the longer of the
            // two.
            buffer = new ByteBuffer(Math.max(startKey.length,
                                             endKey.length));
            this.start = false;
            startLen = startKey.length;
        }
    }

    /**设置文件输出流*/
    public void setFileOut(FileOutputStream out) {
        this.out = out;
    }

    /**
     * Passing null turns the trace output off again.
     */
    public void setPrintStream(PrintStream ps) {
        this.ps = ps;
    }

    /**
     * A record never opens immediately here; scanning always begins by looking for one of the
     * start keys.
     */
    public ByteSplit(byte[][] start, byte[] end, int len, boolean add) {
        startKeys = start;
        endKey = end;

        addKey = add;

        container = new ByteContainer(len);
        this.start = false;
        vec = new Vector();
        // Reading startKeys[0] requires a non-null, non-empty array.
        startLen = startKeys[0].length;
        buffer = new ByteBuffer(Math.max(startLen, endKey.length));
        if (start == null) {
            this.start = true;
        }
    }

    /**
     * Appends each byte's signed decimal value followed by a comma. The third argument is an
     * exclusive end index, not a count, so bytes {1, -2} give "1,-2,".
     */
    private StringBuffer getStringBuffer(byte[] array, int offset, int len) {
        StringBuffer sb = new StringBuffer();
        for (int i = offset;i<len; i++) {
            sb.append(array[i]+",");
        }
        return sb;
    }


    /**向装置输入数据*/
    public void addData(byte[] array, int offset, int len) {
        // Feeds len bytes beginning at offset. The range passed to insertData is inclusive, so its
        // last index is offset + len - 1.
        if (ps != null) {
            StringBuffer sb = getStringBuffer(array,offset,len);
            ps.println("\n addData:"+sb.toString());
            ps.println(new String(array,offset,len));
        }
        int id = insertData(array, offset, offset + len - 1);
        while (id != -1) {
            // A record that collected no bytes is not queued.
            if (container.getLength() > 0) {
                vec.addElement(container.getByte());
            }
            container.setEmpty();
            // start goes back to true only when there is no start key, so the next bytes begin a
            // record at once; otherwise the next start key must be found first.
            if (startKeys == null && startKey == null) {
                start = true;
            }
            else {
                start = false;
            }
            // The container, the start flag and the buffer are all reset before scanning resumes,
            // so each record starts from the same state.
            buffer.emptyBuffer();
            // An end key that ends exactly at the chunk's last byte returns offset + len. For
            // example, offset 0, len 10 and a 2-byte end key at 8 give 10, so the loop stops here.
            if (id >= offset + len) {
                break;
            }
            id = insertData(array, id, offset + len - 1);
        }
    }

    /**向装置输入数据*/
    public void addData(byte[] array) {
         // Unlike the offset overload, this one always queues the container, even when it is
         // empty. A splitter built with a null start key reopens a record straight away.
         int id = insertData(array, 0, array.length - 1);
        while (id != -1) {
            vec.addElement(container.getByte());
            container.setEmpty();
            start = startKeys == null && startKey == null;
            buffer.emptyBuffer();
            // As in the offset overload, an end key made of the array's last bytes returns
            // array.length, and the loop ends without scanning an empty range.
            if (id >= array.length) {
                break;
            }
            id = insertData(array, id, array.length - 1);
        }
    }

    /**提取最早的一条拆分后的记录，返回NULL代表此装置中没有拆分后数据*/
    public byte[] fetchData() {
        // Each call removes one record, oldest first.
        if (vec.size() > 0) {
            return (byte[]) vec.remove(0);
        }
        else {
            return null;
        }
    }

    /**
     * Scans the inclusive range array[fromId..toId], choosing its path by whether a record is open
     * and whether the buffer holds part of a key. It returns the index just past a completed end
     * key, or -1 once the range is used up. In the -1 case the bytes end up in the container, in
     * the buffer, or are dropped if they lie outside a record.
     */
    private int insertData(byte[] array, int fromId, int toId) {
        if (ps != null) {
            StringBuffer sb = getStringBuffer(array,fromId,toId+1);
            ps.println("\t\ninsertData:" + sb.toString());
            ps.println("\tinsertString:" +
                               new String(array, fromId, toId - fromId + 1));
            show(ps);
        }
        int id = 0;
        if (buffer.isEmpty()) { // 缓冲区中没有未匹配完的关键字
            if (!start) { // 如果还没有开始
                if (startKeys == null) {
                    // match reports either a complete key or a key prefix sitting at the very end
                    // of the range.
                    id = match(array, fromId, toId, startKey);
                }
                else {
                    id = match(array, fromId, toId, startKeys);
                }
                // No start key in this range, so these bytes lie outside any record and are
                // discarded.
                if (id == -1) {
                    return -1;
                }
                else if (id + startLen - 1 > toId) { // 没有找到完整的开始字符串
                    buffer.insertBuffer(array, id, toId);
                    return -1;
                }
                else {
                    start = true;
                    if (addKey) {
                        // Any bytes already in the container are discarded and logged, so the new
                        // record begins at its start key.
                        if (!container.isEmpty()) {
                            container.setEmpty();
                            DebugLogWriter.write("！！！！container不空，但又发现了开始，把前面的部分删除");
                        }
                        if (startKeys == null) { // 只有单一的开始字符串
                            container.addByte(startKey);
                        }
                        else {
                            // With several keys, the bytes actually matched are copied, since any
                            // one of the keys may have matched.
                            container.addByte(array, id, startLen + id - 1);
                        }
                    }
                    // The record body begins right after the start key.
                    return findEnd(array, id + startLen, toId);
                }
            }
            else {
                // Inside a record with nothing buffered, the whole range is searched for the end
                // key.
                return findEnd(array, fromId, toId);
            }
        }
        else { // 缓冲区中有未匹配完的关键字
            boolean find = false;
            int len = 0;
            if (!start) { // 如果在寻找开始字符串
                if (startKeys == null) { // 只有单一的开始字符串
                    // Checks whether this chunk continues the buffered prefix, comparing key bytes
                    // from position buffer.getLength() onward.
                    find = matchII(array, fromId, toId, startKey,
                                   buffer.getLength());
                }
                else {
                    // Succeeds if the chunk continues any one of the start keys from that
                    // position.
                    find = matchII(array, fromId, toId, startKeys,
                                   buffer.getLength());
                }
                if (find) {
                    // The chunk matched but is too short to finish the key. For example, with
                    // startLen 3, one byte buffered and a one-byte chunk, 1 + 1 < 3, so the chunk
                    // joins the buffer.
                    if (toId - fromId + 1 + buffer.getLength() < startLen) { // 缓冲区按固定头还不够长
                        buffer.insertBuffer(array, fromId, toId);
                        return -1;
                    }
                    else {
                        start = true;
                        if (addKey) {
                            if (startKeys != null) { // 多个开始字符串
                                // Rebuilds the start key from the buffered prefix, followed by as
                                // many bytes from the front of this chunk as are still needed to
                                // reach startLen.
                                byte[] bb = new byte[startLen];
                                byte[] b1 = buffer.getBuffer();
                                for (int s = 0; s < b1.length; s++) {
                                    bb[s] = b1[s];
                                }
                                for (int s = b1.length; s < startLen; s++) {
                                    bb[s] = array[fromId + s -
                                               b1.length];
                                }
                                container.addByte(bb);
                            }
                            else {
                                container.addByte(startKey);
                            }
                        }
                        len = buffer.getLength();
                        buffer.emptyBuffer();
                        // The rest of the key used startLen - len bytes of this chunk. For
                        // example, with startLen 2, one byte buffered and fromId 0, the body
                        // begins at index 1.
                        return findEnd(array, fromId + startLen - len, toId);
                    }
                }
                else { //没有找到固定长度开头
                    // The buffered fragment was not a start key after all, so it is dropped and
                    // this chunk is searched again from its beginning.
                    buffer.emptyBuffer();
                    // The buffer was just emptied, so this call takes the empty-buffer branch and
                    // recurses only once.
                    return insertData(array, fromId, toId);
                }
            }
            else {
                // Inside a record the buffer holds part of an end key, so the chunk is checked for
                // the key's remaining bytes.
                find = matchII(array, fromId, toId, endKey,
                               buffer.getLength());
                if (find) {
                    // Still too short to finish the end key; the bytes go into the buffer and the
                    // next chunk decides.
                    if (toId - fromId + 1 + buffer.getLength() < endKey.length) { // 缓冲区按固定结尾还不够长
                        buffer.insertBuffer(array, fromId, toId);
                        return -1;
                    }
                    else {
                        if (addKey) {
                            container.addByte(endKey);
                        }
                        // For example, with a 2-byte end key, one byte buffered and fromId 0, the
                        // returned index is 2 - 1 + 0 = 1.
                        len = buffer.getLength();
                        buffer.emptyBuffer();
                        // The end key finished inside this chunk. The index just past it is
                        // returned, so the caller closes the record and scans on from there.
                        return endKey.length - len + fromId;
                    }
                }
                else {
                    // The buffered bytes were not an end key, so they belong to the record body
                    // and are kept, and this chunk is then searched for the end key.
                    container.addByte(buffer.getBuffer());
                    buffer.emptyBuffer();
                    return findEnd(array, fromId, toId);
                }
            }
        }
    }

    /**
     * Copies the bytes of array[fromId..toId] into the container up to the end key. It returns -1
     * when the range runs out first, holding any end-key prefix at its tail in the buffer instead;
     * otherwise it returns the index just past the end key. It does not check start, so it is only
     * called once a record is open.
     */
    public int findEnd(byte[] array, int fromId, int toId) {
        // 根据结尾符号判断
        int id = match(array, fromId, toId, endKey);
        if (id == -1) { // 没有找到
            container.addByte(array, fromId, toId);
            return -1;
        }
        else if (id + endKey.length - 1 > toId) { // 没有找到完整的结尾
            // Bytes before the cut-off key are record body. The partial key waits in the buffer;
            // if the next chunk does not complete it, insertData moves those bytes back into the
            // body.
            container.addByte(array, fromId, id - 1);
            buffer.insertBuffer(array, id, toId);
            return -1;
        }
        else {
            container.addByte(array, fromId, id - 1);
            if (addKey) {
                container.addByte(endKey);
            }
            // For example, a 2-byte end key found at index 8 returns 10.
            return id + endKey.length;
        }
    }

    /**
     * Tests whether array[fromId..toId] continues key from index keyFrom. If the range is shorter
     * than the key's remainder, every byte in the range must match. Otherwise only the key.length
     * - keyFrom remaining bytes are compared with the start of the range, and bytes after them are
     * ignored: key {7, 9}, keyFrom 1 and a range {9, 4, 5} give true. An empty range returns true,
     * since nothing contradicts the key.
     */
    private boolean matchII(byte[] array, int fromId, int toId, byte[] key,
                           int keyFrom) {
        if (toId - fromId + 1 < key.length - keyFrom) { //关键字节没有全部出现
            for (int i = fromId; i <= toId; i++) {
                if (array[i] != (key[i - fromId + keyFrom])) {
                    return false;
                }
            }
            return true;
        }
        else { // 关键字节全部出现
            for (int i = keyFrom; i < key.length; i++) {
                if (key[i] != array[i - keyFrom + fromId]) {
                    return false;
                }
            }
            return true;
        }
    }

    private boolean matchII(byte[] array, int fromId, int toId, byte[][] key,
                          int keyFrom) {

        // True when the range continues any of the keys from keyFrom; keys are tried in array
        // order and the first success ends the loop.
        for (int i = 0; i < key.length; i++) {
            if (matchII(array, fromId, toId, key[i], keyFrom)) { //匹配上一个
                return true;
            }
        }
        return false;
    }

    /**在字节中匹配字节关键字，返回匹配的起始id（末尾部分匹配也返回其起始id）,返回-1代表未匹配上*/
    public int match(byte[] array, int fromId, int toId, byte[] key) {
        // Returns the first index where the whole key occurs in the range. Failing that, it
        // returns the first index whose bytes through toId equal the start of the key, so a key
        // cut off by the chunk end is reported too. This branch handles ranges longer than the key
        // and scans for complete matches first.
        if (toId - fromId + 1 > key.length) {
            for (int i = fromId; i <= toId - key.length + 1; i++) {
                boolean find = true;
                for (int j = 0; j < key.length; j++) {
                    if (key[j] != array[i + j]) {
                        find = false;
                        break;
                    }
                }
                if (find) {
                    return i;
                }
            }
            // With no complete match, only the last key.length - 1 bytes can hold a cut-off
            // prefix, so they are rechecked by the short-range branch. The test is true whenever
            // the key has at least two bytes. For example, key {7, 9}, toId 9 and array[9] == 7
            // recurse on [9..9] and return 9.
            if (toId -
                key.length + 2 <=
                toId) {
                return match(array, toId - key.length + 2, toId, key);
            }
            else {
                return -1;
            }
        }
        else {
            // Range no longer than the key: a start i is accepted when array[i..toId] equals the
            // key's first bytes. This covers both a complete match at fromId and a cut-off prefix;
            // an empty range returns -1.
            for (int i = fromId; i <= toId; i++) {
                boolean find = true;
                for (int j = i; j <= toId; j++) {
                    if (array[j] != key[j - i]) {
                        find = false;
                        break;
                    }
                }
                if (find) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Runs match for each key and keeps the smallest index, so the earliest hit wins whether it is
     * a complete key or a cut-off prefix. The result is -1 only when no key hits.
     */
    public int match(byte[] array, int fromId, int toId, byte[][] key) {
        int id = -1;
        for (int i = 0; i < key.length; i++) {
            int id1 = match(array, fromId, toId, key[i]);
            if (id1 != -1) {
                if (id == -1) {
                    id = id1;
                }
                else { //id !=-1
                    id = Math.min(id, id1);
                }
            }
        }

        return id;
    }

    /**
     * Same format as getStringBuffer, with the third argument again an exclusive end index, but
     * returned as a String.
     */
    public String getByteString(byte[] b, int offset, int len) {
        StringBuffer sb = new StringBuffer();
        for (int i = offset;i<len;i++) {
            sb.append(b[i]+",");
        }
        return sb.toString();
    }

    /**
     * Reads a file in chunks of a random size from 0 to 100 bytes, so keys fall across chunk
     * boundaries at varying places. Each chunk is fed to a splitter with three start keys and one
     * end key, and every record that has closed is written to an output file after a numbered
     * separator line.
     */
    public static void readFileTest() {
        try {
            byte[][] startKey = {
                    {
                    '^', (byte) 0x90}, {
                    '^', (byte) 0x91}, {
                    '^', (byte) 0x92}
            };
            byte[] endKey = {
                    '^', (byte) 0x99};
            byte x95=(byte)0x95;

            // addKey is false, so the written records hold only the bytes between the keys.
            ByteSplit split = new ByteSplit(startKey, endKey, 1024, false);

            FileInputStream in = new FileInputStream(new File(
                    "D:/work/integrateflat/惠州现场/数据/sample/add.txt"));
            FileOutputStream out = new FileOutputStream(new File("挑拣出来的结果"));
            int length = (int) Math.round(Math.random() * 100);
            byte[] b = new byte[length];
            int len = in.read(b);
            int count = 0;
            String s = "";
            // The loop ends when read returns a count of zero or less.
            while (len > 0) {
                split.addData(b, 0, len);
                // The queue is drained after every chunk, so each pass writes only the records
                // that chunk closed.
                byte[] bb = split.fetchData();
                while (bb != null) {
                    count++;
                    out.write(new String("\n－－－－－－第" + count +
                                         "个结果-----------\n").getBytes());
                    out.write(bb);
                    bb = split.fetchData();
                }
                length = (int) Math.round(Math.random() * 100);
                b = new byte[length];
                len = in.read(b);
            }
            out.close();
            in.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs every index at which any of the three keys is found in the sample array, restarting two
     * bytes past each hit. Traced through the code, it logs 2 for {5,6}, 9 for {6,4} and 16 for
     * {2,3}. It then logs 23, where only the first byte of {2,3} sits at the end; the next search
     * starts at 25, past the end, and returns -1.
     */
    public static void matchtest() {
        byte[] array = {
                1,
                2,
                5,
                6,
                3,
                4,
                5,
                7,
                8,
                6,
                4,
                2,
                5,
                4,
                7,
                8,
                2,
                3,
                1,
                5,
                4,
                7,
                8,
                2};

        byte[][] start = {
                {
                5, 6}, {
                2, 3}, {
                6, 4}

        };

        // Only match is called on this instance; the end key passed here is never used by this
        // method.
        ByteSplit split = new ByteSplit(start, start[0], 10, true);
        int id = split.match(array, 0, array.length - 1, start);
        while (id != -1) {
            DebugLogWriter.write(String.valueOf(id));

            // Advances by start[0].length, the key length shared by all three keys.
            id = split.match(array, id + start[0].length, array.length - 1, start);

            if (id >= array.length) {
                break;
            }
        }

    }

    /**
     * Feeds one in-memory sample in a single addData call, with trace output sent to System.out.
     * It then logs each record both as comma-separated byte values and as a String decoded with
     * the platform default charset.
     */
    public static void simpletest() {
        byte[] array = {
                '^',
                (byte) 0x92,
                'h',
                'z',
                't',
                's',
                '2',
                '.',
                'O',
                '1',
                '_',
                'A',
                'L',
                'L',
                '.',
                '7',
                '1',
                '1',
                '@',
                '7',
                '1',
                '7',
                'U',
                'P',
                'D',
                '@',
                '@',
                'p',
                '@',
                (byte) 0xBb,
                (byte) 0xdd,
                (byte) 0xd6,
                (byte) 0xdd,
                '#',
                'B',
                (byte) 0xc4,
                (byte) 0xcf,
                (byte) 0xb2,
                (byte) 0xfd,
                '3',
                '0',
                'N',
                '0',
                '0',
                '0',
                '2',
                '@',
                '0',
                '4',
                '1',
                '1',
                '0',
                '9',
                '0',
                '0',
                '0',
                '0',
                '0',
                '0',
                '@',
                '@',
                '@',
                '^',
                (byte) 0x95,
                '\n',
                (byte) 0xbE,
                (byte) 0xd6,
                (byte) 0xc3,
                (byte) 0xfb,
                ':',
                (byte) 0xbb,
                (byte) 0xdd,
                (byte) 0xd6,
                (byte) 0xdd,
                'T',
                'S',
                '2',
                '\t',
                (byte) 0xb5,
                (byte) 0xe7,
                (byte) 0xc2,
                (byte) 0xb7,
                (byte) 0xc3,
                (byte) 0xfb,
                ':',
                (byte) 0xbb,
                (byte) 0xdd,
                (byte) 0xd6,
                (byte) 0xdd,
                '/',
                (byte) 0xc4,
                (byte) 0xcf,
                (byte) 0xb2,
                (byte) 0xfd,
                '3',
                '0',
                'N',
                '0',
                '0',
                '0',
                '2',
                '\n',
                'T',
                'I',
                'T',
                'L',
                'E',
                ':',
                'D',
                'I',
                'G',
                'I',
                'T',
                'A',
                'L',
                ' ',
                'P',
                'A',
                'T',
                'H',
                ' ',
                'Q',
                'U',
                'A',
                'L',
                'I',
                'T',
                'Y',
                ' ',
                'S',
                'U',
                'P',
                'E',
                'R',
                'V',
                'I',
                'S',
                'I',
                'O',
                'N',
                '\n',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                'W',
                'O',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                'H',
                'Z',
                'T',
                'S',
                '2',
                '/',
                '4',
                '6',
                '/',
                'D',
                'A',
                '/',
                '0',
                '4',
                '/',
                '0',
                '1',
                '/',
                '0',
                '1',
                '/',
                '0',
                ' ',
                ' ',
                ' ',
                'A',
                'T',
                '-',
                '0',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                'T',
                'I',
                'M',
                'E',
                ' ',
                '0',
                '4',
                '1',
                '1',
                '0',
                '9',
                ' ',
                '0',
                '0',
                '0',
                '0',
                ' ',
                ' ',
                'P',
                'A',
                'G',
                'E',
                ' ',
                ' ',
                ' ',
                ' ',
                '1',
                '\n',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                '*',
                '*',
                '*',
                ' ',
                'A',
                'L',
                'A',
                'R',
                'M',
                ' ',
                'C',
                'E',
                'A',
                'S',
                'I',
                'N',
                'G',
                ' ',
                '7',
                '1',
                '1',
                ' ',
                'O',
                '1',
                '/',
                'A',
                'P',
                'T',
                ' ',
                '"',
                'H',
                'Z',
                'T',
                'S',
                '2',
                '/',
                '4',
                '6',
                '/',
                'D',
                'A',
                '/',
                '0',
                '4',
                '/',
                '"',
                'A',
                ' ',
                '0',
                '4',
                '1',
                '1',
                '0',
                '9',
                ' ',
                '0',
                '0',
                '0',
                '0',
                '\n',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                'D',
                'I',
                'G',
                'I',
                'T',
                'A',
                'L',
                ' ',
                'P',
                'A',
                'T',
                'H',
                ' ',
                'Q',
                'U',
                'A',
                'L',
                'I',
                'T',
                'Y',
                ' ',
                'S',
                'U',
                'P',
                'E',
                'R',
                'V',
                'I',
                'S',
                'I',
                'O',
                'N',
                '\n',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                'E',
                'S',
                'R',
                '\n',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                'D',
                'I',
                'P',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                'D',
                'I',
                'P',
                'P',
                'A',
                'R',
                'T',
                ' ',
                ' ',
                'E',
                'S',
                'L',
                '2',
                ' ',
                ' ',
                ' ',
                'Q',
                'S',
                'V',
                ' ',
                ' ',
                ' ',
                ' ',
                'S',
                'E',
                'C',
                'T',
                'I',
                'O',
                'N',
                ' ',
                ' ',
                'D',
                'A',
                'T',
                'E',
                ' ',
                ' ',
                ' ',
                ' ',
                'T',
                'I',
                'M',
                'E',
                '\n',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                '7',
                '1',
                '7',
                'U',
                'P',
                'D',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                '2',
                '6',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                '0',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                '0',
                '4',
                '1',
                '1',
                '0',
                '9',
                ' ',
                ' ',
                '0',
                '0',
                '0',
                '0',
                '0',
                '0',
                '\n',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                ' ',
                'E',
                'N',
                'D',
                '\n',
                '^',
                (byte) 0x99,
                '^',
                (byte) 0x90,
                'h',
                'z',
                't',
                's',
                '2',
                '.',
                'O',
                '1',
                '_',
                'A',
                'L',
                'L',
                '.',
                '1',
                '2',
                '9',
                '.',
                '0',
                '^',
                (byte) 0x99,
                '^',
                (byte) 0x92,
                'h',
                'z',
                'l',
                's',
                '6',
                '.',
                'H',
                'U',
                'P',
                '_',
                '0',
                '1',
                '.',
                '@',
                '@',
                '@',
                'm',
                '@',
                '@',
                '0',
                '4',
                '1',
                '1',
                '0',
                '9',
                '0',
                '0',
                '0',
                '0',
                '0',
                '4',
                '@',
                '@',
                '@',
                '^',
                (byte) 0x95,
                '^',
                (byte) 0x99,
                '^',
                (byte) 0x92,
                'h',
                'z',
                'q',
                't',
                '3',
                '.',
                'S',
                'L',
                'F',
                '_',
                'C',
                'P',
                'U',
                '.',
                '@',
                '@',
                '@',
                'm',
                '@',
                '@',
                '0',
                '4',
                '1',
                '1',
                '0',
                '9',
                '0',
                '0',
                '0',
                '0',
                '4',
                '8',
                '@',
                '@',
                '@',
                '^',
                (byte) 0x95,
                '^',
                (byte) 0x99,
                '^',
                (byte) 0x92,
                'h',
                'z',
                'q',
                't',
                '3',
                '.',
                'S',
                'L',
                'F',
                '_',
                'M',
                'E',
                'M',
                '.',
                '@',
                '@',
                '@',
                'm',
                '@',
                '@',
                '0',
                '4',
                '1',
                '1',
                '0',
                '9',
                '0',
                '0',
                '0',
                '0',
                '4',
                '8',
                '@',
                '@',
                '@',
                '^',
                (byte) 0x95,
                '^',
                (byte) 0x99,
                '^',
                (byte) 0x92,
                'h',
                'z',
                'q',
                't',
                '3',
                '.',
                'S',
                'L',
                'F',
                '_',
                'F',
                'I',
                'L',
                'E',
                '.',
                '@',
                '@',
                '@',
                'm',
                '@',
                '@',
                '0',
                '4',
                '1',
                '1',
                '0',
                '9',
                '0',
                '0',
                '0',
                '0',
                '4',
                '8',
                '@',
                '@',
                '@',
                '^',
                (byte) 0x95};
        byte x90=(byte)0x90;
        byte x91=(byte)0x91;
        byte x92=(byte)0x92;
        byte x95=(byte)0x95;
        byte x99=(byte)0x99;
        byte[][] startKey = {
                {
                '^', x90}, {
                '^', x91}, {
                '^', x92}
        };
        byte[] endKey = {
                '^', x99};
        // addKey is false, so the logged records exclude the key bytes.
        ByteSplit split = new ByteSplit(startKey, endKey, 100, false);
        split.setPrintStream(System.out);
        // The whole sample is fed as one chunk spanning the full array.
        split.addData(array,0,array.length);
        byte[] b = split.fetchData();
        while (b!=null) {
            String s = "";
            for (int i=0;i<b.length;i++) {
               s+=b[i]+",";
            }
            DebugLogWriter.write("fetch byte="+s);
            DebugLogWriter.write("fetch String="+new String(b));
            b=split.fetchData();
        }
    }


    /**
     * Prints the container and the buffer as they stand before a chunk is scanned, flushing so the
     * trace stays in order with the other output.
     */
    private void show(PrintStream out) {
        out.println("\tcontain:" + container.toByteString());
        out.println("\tBuffer:" + buffer.getByteString());
        out.flush();
    }

    /**
     * Runs only the file-based test.
     */
    public static void main(String[] args) {
        readFileTest();
    }
}
