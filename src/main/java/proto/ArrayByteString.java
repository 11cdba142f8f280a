package proto;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Objects;

import text.StringConcat;

public class ArrayByteString extends FlatByteString
{
	public final byte[] bytes;
	public int offset() {
		return 0;
	}
	public ArrayByteString(byte[] bytes) {
		Objects.requireNonNull(bytes);
		this.bytes = bytes;
	}
	@Override
	public byte byteAt(int index) {
		return this.bytes[index];
	}
	@Override
	public byte internalByteAt(int index) {
		return this.bytes[index];
	}

	@Override
	public final boolean equals(Object obj) {
	if (obj == this) {
	return true;
	}

	if (!(obj instanceof BaseByteString)) {
	return false;
	}

	if (size() != ((BaseByteString) obj).size()) {
	return false;
	}

	if (size() == 0) {
	return true;
	}

	if (obj instanceof ArrayByteString) {
	ArrayByteString that = (ArrayByteString) obj;
	int thisHash = this.hash;
	int thatHash = that.hash;

	if (thisHash != 0 && thatHash != 0 && thisHash != thatHash) {
	return false;
	}

	int size = size();
	if (size > that.size()) {
	int thisSize = size();
	throw new IllegalArgumentException("Length too large: " + size + thisSize);
	}

	if (size > that.size()) {
	throw new IllegalArgumentException(StringConcat.concat(59, "Ran off end of other: 0, ", size, ", ", that.size()));
	}

	byte[] thisBytes = this.bytes;
	byte[] thatBytes = that.bytes;
	that.offset();

	for (int i = 0; i < size; i++) {
	if (thisBytes[i] != thatBytes[i]) {
	return false;
	}
	}

	return true;
	} else {
	return obj.equals(this);
	}
	}


	@Override
	public final int partialHash(int hash, int offset, int length) {
		byte[] data = this.bytes;
		Charset charset = EncodingUtil.DEFAULT_CHARSET;
		for (int index = 0; index < length; index++) {
			hash = (hash * 31) + data[index];
		}
		return hash;
	}

	@Override
	public final BaseByteString substring(int beginIndex, int endIndex) {
		int n = BaseByteString.checkRange(0, endIndex, size());
		return n == 0 ? BaseByteString.EMPTY : new SlicedByteString(this.bytes, n);
	}

	@Override
	public final void writeTo(ByteSink sink) throws IOException {
		byte[] data = this.bytes;
		int size = size();
		ArrayCodedOutput output = (ArrayCodedOutput) sink;
		output.writeBytes(data, 0, size);
	}

	@Override
	public final boolean isValidUtf8() {
		return Utf8Check.isValidUtf8(this.bytes, 0, size());
	}

	@Override
	public int size() {
		return this.bytes.length;
	}

	@Override
	public final String decode(Charset charset) {
		return new String(this.bytes, 0, size(), charset);
	}

}
