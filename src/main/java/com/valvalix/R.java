package com.valvalix;

public final class R {
}
