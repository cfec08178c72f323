package com.valvalix.activity;
