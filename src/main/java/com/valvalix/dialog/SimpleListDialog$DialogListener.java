package com.valvalix.dialog;
