package com.pelravia.backend;

public final class R {
	private R() {
	}
}
